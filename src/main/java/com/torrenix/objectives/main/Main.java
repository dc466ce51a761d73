/*
 * Plugin entry point that wires up the listener and the /ob executor, loads connection settings
 * from database.yml and objective definitions from objectives.yml, opens the MySQL connection
 * through DBManager, and registers each objective. onEnable fixes the order: the logger must exist
 * before anything logs, initConfig must load the YAML files before dbLoad reads them, and the
 * credentials must be loaded before DBManager.init. Its static fields are shared with Commands and
 * DBManager, which read objectives, objFile, objectivesKeys, log and instance.
 */
package com.torrenix.objectives.main;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.torrenix.objectives.commands.Commands;
import com.torrenix.objectives.database.DBManager;
import com.torrenix.objectives.objective.Objectives;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_RESET = "\u001B[0m";

    private static String user;
    private static String password;
    private static long port;
    public static String tableName;
    public static String URL;

    public static Connection connection;
    /**
     * Objective keys already registered; loadObjs skips any key present here, and Commands clears
     * it before a reload.
     */
    public static Set<String> objectivesKeys = new HashSet<>();
    public static HashMap<String, Object> objMap;
    public Statement statement;
    private String dbName;
    private String domain = "localhost";

    public static PluginLogger log;
    public static File dbFile;
    public static File objFile;
    public static Main instance;
    public static YamlConfiguration database;
    public static YamlConfiguration objectives;
    public static Table<String, String, Integer> status = HashBasedTable.create();

    /**
     * Copies each bundled default file into the data folder only when it is absent, so edited
     * files are never replaced, then loads both. Returns false if a copy throws.
     */
    public boolean initConfig() {
        instance = this;
        dbFile = new File(getDataFolder(), "database.yml");
        objFile = new File(getDataFolder(), "objectives.yml");
        if (!dbFile.exists()) {
            try {
                dbFile.getParentFile().mkdirs();
                saveResource("database.yml", false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        if (!objFile.exists()) {
            try {
                objFile.getParentFile().mkdirs();
                saveResource("objectives.yml", false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        database = YamlConfiguration.loadConfiguration(dbFile);
        objectives = YamlConfiguration.loadConfiguration(objFile);
        return true;
    }

    @Override
    public void onEnable() {
        log = new PluginLogger(this);
        Bukkit.getServer().getPluginManager().registerEvents(new Events(), this);
        getCommand("ob").setExecutor(new Commands());
        if(!initConfig()){
            log.warning("Could not create the configuration folder.");
        }
        log.info("Loading Database configuration");
        if(!dbFile.exists()) dbconfig();
        else dbLoad();
        URL = "jdbc:mysql://" + domain + ":" + port;
        connection = DBManager.init(user, password, tableName, URL, dbName, "id");
        log.info("Loading objectives");
        objMap = new HashMap<>();
        // Without a connection there is no table to add the objectives' rows to.
        if(connection != null) loadObjs();

    }

    @Override
    public void onDisable() {
        try {
            // The connection that DBManager.init opened in onEnable.
            if(connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes default connection settings into dbFile so they can be edited; dbLoad reads the same
     * config.* keys.
     */
    public void dbconfig(){
        database.addDefault("config.username", "username");
        database.addDefault("config.password", "passworld");
        database.addDefault("config.port", 3306);
        database.addDefault("config.tableName", "objectives");
        database.addDefault("config.dbName", "objectives");

        try {
            database.save(dbFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void dbLoad(){
            user = database.getString("config.username");
            password = database.getString("config.password");
            port = database.getLong("config.port");
            tableName = database.getString("config.tableName");
            dbName = database.getString("config.dbName");
    }

    /**
     * Reads each direct child of the objectives section as one objective, builds it from its mode
     * and section, hands it to Objectives, and inserts its database row. Keys already in
     * objectivesKeys are skipped, so calling this again without clearing the set only adds new
     * entries.
     */
    public static void loadObjs(){
        ConfigurationSection section = objectives.getConfigurationSection("objectives");
        Set<String> keys = section.getKeys(false);
        for(String key : keys){
            ConfigurationSection objectiveSection = section.getConfigurationSection(key);
            if(objectivesKeys.add(key)){
                Object o = Objectives.loadMode(objectiveSection.getString("mode"), objectiveSection);
                Objectives.add(o, key);
                DBManager.addObjective(key);
            }
        }
        log.info("Done");
    }
}
