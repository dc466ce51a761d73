/*
 * Keeps one JDBC connection and one statement, both opened by init, and every other method reaches
 * the objectives table through them via Database. The table holds one row per objective, keyed by
 * its name, and one INT column per user name that holds that user's progress. init must run first,
 * because the other methods rely on the st and tableName it sets. The boolean results differ: set
 * returns true on completion, while addUsr and deleteUsr return true to signal a problem.
 */
package com.torrenix.objectives.database;

import com.torrenix.objectives.main.Main;
import com.torrenix.objectives.objective.EntityObjective;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.PluginLogger;

public class DBManager {


    private static String user;
    private static String password;
    private static String tableName;
    private static String primaryKey;
    private static Statement st;
    private static Connection conn;

    private static PluginLogger log = Main.log;
    private static int DISABLE = -1;

    public static Connection init(String userName, String psswrd, String tblName, String url, String dbName, String prKey){
        conn = null;
        user = userName;
        password = psswrd;
        tableName = tblName;
        primaryKey = prKey;
        try {
            // On failure conn stays null, and so does st.
            conn = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            st = conn == null ? null : conn.createStatement();
            if(st != null){
                Database.createDatabase(dbName, st, Main.log);
                Database.createTable(tableName, primaryKey, Database.VARCHAR, st);
                Main.log.info("Successfully connected to Database server");
            }
            else{
                log.warning("Error connecting to database. Check credentials.");
            }
        } catch (SQLException e) {
            if(e.getErrorCode() != 1050){
                e.printStackTrace();
            }
        }
        return conn;
    }


    /**
     * Adds value to the user's count for the objective and returns true only when this addition
     * reaches the EntityObjective's quantity; the count is then stored as DISABLE, so later calls
     * return false. Example: stored 3, value 2, quantity 5 gives 5 >= 5, so -1 is written and true
     * is returned; stored 1 gives 3, which is written back, and false is returned.
     */
    public static boolean set(Object obj, String user, int value, String objective){
        try (ResultSet rs = Database.getValue(user, objective, tableName, st)) {
            // Moves to the objective's row, which loadObjs inserts for each objective.
            rs.next();
            if(obj instanceof EntityObjective){
                if(rs.getInt(1) != DISABLE) {
                    EntityObjective o = (EntityObjective) obj;
                    int current = rs.getInt(1) + value;
                    System.out.println(current + ", " + o.getQuantity());
                    if (current >= o.getQuantity()) {
                        System.out.println("HOLA");
                        Database.updateField(tableName, user, objective, DISABLE, st);
                        return true;
                    } else {
                        Database.updateField(tableName, user, objective, current, st);
                        return false;
                    }
                }
                else{
                    return false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when the column was added or already existed (MySQL error 1060), and true for
     * any other failure.
     */
    public static boolean addUsr(String user){
        try {
            Database.addColumn(user, tableName, st);
            return false;
        } catch (SQLException e) {
            if(e.getErrorCode() == 1060){
                return false;
            }
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true only when MySQL reports the column missing (error 1091); other failures are
     * printed and return false, just like success.
     */
    public static boolean deleteUsr(String user){

        try {
            Database.delColumn(user, tableName, st);
        } catch (SQLException e) {
            if(e.getErrorCode() == 1091){
                return true;
            }
            e.printStackTrace();
        }
        return false;
    }

    public static void addObjective(String key){
        try {
            Database.addRow(tableName, key, primaryKey, st);
            log.info("Objective \"" + key + "\" added.");
        } catch (SQLException e) {
            // Error 1062 is a duplicate key, meaning the row already exists, so a reload keeps
            // existing progress.
            if(e.getErrorCode() != 1062){
                e.printStackTrace();
            }
        }
    }

    public static boolean check(){
        return Database.checkTable(tableName, st);
    }

    public static void createTable(){
        try {
            Database.createTable(tableName, primaryKey, Database.VARCHAR, st);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
