/*
 * Builds and runs the SQL for the objectives database on a Statement supplied by DBManager. Table
 * and database names are put into the SQL text as given, user names are backtick-quoted as column
 * identifiers, and objective keys are bound as parameters against the id column. Expected MySQL
 * error codes, such as those for an existing database or table, are swallowed so that setup can
 * run on every start.
 */
package com.torrenix.objectives.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.PluginLogger;

public class Database {

    public static final String VARCHAR = "VARCHAR(100)";
    public static final String INT = "INT";

    /**
     * The database is created and then selected with USE on the shared statement's connection;
     * error 1007 means it already exists.
     */
    public static void createDatabase(String dbName, Statement st, PluginLogger log){
        try {
            st.execute("CREATE DATABASE " + dbName + ";");
        } catch (SQLException e) {
            if(e.getErrorCode() == 1007){
                log.info("Database exists, connecting...");
                connectDB(dbName, st);
            }
            else{
                e.printStackTrace();
            }
        }
        connectDB(dbName, st);
    }

    public static void connectDB(String dbName, Statement st){
        try {
            st.execute("USE " + dbName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void createTable(String tableName, String primaryKeyName, String primaryKeyType, Statement st) throws SQLException {
        try {
            st.execute("CREATE TABLE " + tableName + " (" + primaryKeyName + " " +
                    primaryKeyType + " NOT NULL, PRIMARY KEY (" +
                    primaryKeyName + "))");
        } catch (SQLException e) {
            if(e.getErrorCode() != 1050) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects one user's column from the row whose id equals the objective key; closeOnCompletion
     * closes the statement once the caller closes the ResultSet, which DBManager.set does through
     * try-with-resources.
     */
    public static ResultSet getValue(String column, String row, String tableName, Statement st) throws SQLException{
        PreparedStatement ps = st.getConnection().prepareStatement("SELECT " + quoteIdentifier(column) + " FROM " + tableName + " WHERE id=?;");
        ps.setString(1, row);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    public static void addColumn(String colName, String tableName, Statement st) throws SQLException {
        // Each new user column starts at 0 in every objective row.
        st.execute("ALTER TABLE " + tableName + " ADD `" + colName.replace("`", "``") + "` INT(10) NOT NULL DEFAULT 0");
    }

    public static void delColumn(String colName, String tableName, Statement st) throws SQLException {
        st.execute("ALTER TABLE " + tableName + " DROP COLUMN `" + colName.replace("`", "``") + "`");
    }

    public static void addRow(String tableName, String row, String columnKey, Statement st) throws SQLException {
        try (PreparedStatement ps = st.getConnection().prepareStatement("INSERT INTO " + tableName + "(" + columnKey + ") VALUE(?)")) {
            ps.setString(1, row);
            ps.execute();
        }
    }

    public static void updateField(String tableName, String column, String row, Object value, Statement st) throws SQLException{
        try (PreparedStatement ps = st.getConnection().prepareStatement("UPDATE " + tableName + " SET " + quoteIdentifier(column) + "=" + value.toString() + " WHERE id=?;")) {
            ps.setString(1, row);
            ps.execute();
        }
    }

    /**
     * Doubling any backtick keeps a name such as a`b as one identifier, `a``b`.
     */
    private static String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * Only MySQL error 1146, a missing table, yields false; any other failure still counts as the
     * table being present.
     */
    public static boolean checkTable(String tableName, Statement st){
        try {
            st.execute("SELECT * FROM " + tableName);
        } catch (SQLException e) {
            if(e.getErrorCode() == 1146){
                return false;
            }
        }
        return true;
    }
}
