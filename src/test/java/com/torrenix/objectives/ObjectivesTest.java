/*
 * Drives the Objectives plug-in end to end: each test feeds console lines to Server.handle, reads
 * what they print from a buffer that replaces System.out, and checks the database over its own
 * JDBC connection, where the table has an id row per objective and a column per user. Helpers list
 * the table's columns and row ids and read one user's count for one objective. The server, the
 * database and the plug-in's static fields are shared, so objectives and columns that one test
 * adds stay for the rest. Tests without @Order run first; the two ordered ones then stop the
 * server and start a second one.
 */
package com.torrenix.objectives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrenix.objectives.commands.ObCommand;
import com.torrenix.objectives.main.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, as a server owner starts it, against the MariaDB that
 * the bundled database.yml names; the database is dropped first. The plug-in's state is static, so
 * one server serves every test and stopping it comes last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ObjectivesTest {

    /**
     * One directory for the whole class and the server's root, so the plug-in's data folder is
     * root/plugins/Objectives.
     */
    @TempDir
    static Path root;
    static Server server;
    static Connection db;
    static PrintStream stdout = System.out;
    /**
     * Everything the console and players print goes to System.out, so it lands here once start
     * redirects it.
     */
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        // Read from the source tree, not from the data folder, since the copy there exists only
        // after the plug-in starts.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("src/main/resources/database.yml"));
        // Connects with no database selected, so the DROP below works whether or not the database
        // exists.
        db = DriverManager.getConnection("jdbc:mysql://localhost:" + config.getLong("config.port"), config.getString("config.username"), config.getString("config.password"));
        db.createStatement().execute("DROP DATABASE IF EXISTS " + config.getString("config.dbName"));
        System.setOut(new PrintStream(out, true));
        server = new Server(root.toFile());
        server.start();
        // Set only after start, because the database was just dropped and exists again only once
        // the plug-in has enabled.
        db.setCatalog(config.getString("config.dbName"));
    }

    @AfterAll
    static void restore() throws SQLException {
        System.setOut(stdout);
        db.close();
    }

    /**
     * Runs console lines and returns what they printed.
     */
    static String run(String... lines) {
        // Output printed outside run, such as by an event fired directly, stays in the buffer
        // until the next call.
        out.reset();
        for(String line : lines) {
            server.handle(line);
        }
        // Trimming drops the final newline, so one printed line compares equal to its text and no
        // output gives an empty string.
        return out.toString().trim();
    }

    static Set<String> columns() throws SQLException {
        Set<String> names = new HashSet<>();
        // LIMIT 0 returns no rows, but the metadata still names every column: id plus one per
        // user.
        ResultSetMetaData meta = db.createStatement().executeQuery("SELECT * FROM " + Main.tableName + " LIMIT 0").getMetaData();
        for(int i = 1; i <= meta.getColumnCount(); i++) {
            names.add(meta.getColumnName(i));
        }
        return names;
    }

    static Set<String> rows() throws SQLException {
        Set<String> ids = new HashSet<>();
        ResultSet rs = db.createStatement().executeQuery("SELECT id FROM " + Main.tableName);
        while(rs.next()) {
            ids.add(rs.getString(1));
        }
        return ids;
    }

    static int value(String user, String objective) throws SQLException {
        // The user is a column name, which a placeholder can't supply, so it is spliced in
        // backticks; with no row for the objective, rs.next() is false and getInt throws.
        try (PreparedStatement ps = db.prepareStatement("SELECT `" + user + "` FROM " + Main.tableName + " WHERE id=?")) {
            ps.setString(1, objective);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    static void addObjective(String key, String mode, String entity) throws IOException {
        // Indented two spaces to nest under the top-level key the file ends with; for example,
        // cows appends a cows entry with mode mobs, entity COW, quantity 2 and command give
        // {player} cows 1, which nothing loads until ob reload.
        Files.writeString(root.resolve("plugins/Objectives/objectives.yml"), "  " + key + ":\n    mode: " + mode + "\n    entity: " + entity
                + "\n    quantity: 2\n    command: give {player} " + key + " 1\n", StandardOpenOption.APPEND);
    }

    // The jobs of the plug-in, one test each.

    @Test
    void enableCopiesTheConfigsAndAddsARowPerObjective() throws SQLException {
        assertTrue(Files.exists(root.resolve("plugins/Objectives/database.yml")));
        assertTrue(Files.exists(root.resolve("plugins/Objectives/objectives.yml")));
        assertTrue(columns().contains("id"));
        assertTrue(rows().containsAll(Set.of("zombies", "skeletons")));
    }

    @Test
    void bareObShowsTheUsageOfPluginYml() {
        assertEquals("/ob <help|version|reload|user> [...]", run("ob"));
    }

    @Test
    void helpListsEveryCommandOrOneTopic() {
        String help = run("ob help");
        assertTrue(help.contains("Objectives Help"));
        for(ObCommand c : ObCommand.values()) {
            assertTrue(help.contains(c.getName() + ", usage: " + c.getUsage()));
        }
        assertEquals("Command: reload\nDescription: Reload all objectives from the configuration file.\nUsage: /ob reload", run("ob help reload"));
        assertEquals("", run("ob help nothing"));
    }

    @Test
    void versionComesFromPluginYml() {
        assertEquals("Objectives Version: 1.0", run("ob version"));
    }

    @Test
    void reloadLoadsANewObjectiveAndRecreatesADroppedTable() throws Exception {
        addObjective("cows", "mobs", "COW");
        // With the table gone, reload has to recreate it and insert a row for every key, old and
        // new.
        db.createStatement().execute("DROP TABLE " + Main.tableName);
        run("ob reload");
        assertTrue(rows().containsAll(Set.of("zombies", "skeletons", "cows")));
        // Rex joins after the reload so that his column is in the new table; one kill toward a
        // quantity of 2 leaves the count at 1.
        run("join Rex", "kill Rex COW");
        assertEquals(1, value("Rex", "cows"));
    }

    @Test
    void userAddAddsAColumnAndAnExistingUserCountsAsAdded() throws SQLException {
        assertEquals("User Alex added.", run("ob user add Alex"));
        assertEquals(0, value("Alex", "zombies"));
        assertEquals("User Alex added.", run("ob user add Alex"));
    }

    @Test
    void userDeleteDropsTheColumn() throws SQLException {
        run("ob user add Dan");
        assertEquals("User Dan deleted.", run("ob user delete Dan"));
        assertFalse(columns().contains("Dan"));
    }

    @Test
    void joinAddsThePlayersColumn() throws SQLException {
        run("join Jeb");
        assertTrue(columns().contains("Jeb"));
    }

    @Test
    void killsCountUntilTheObjectiveIsFinishedAndRewarded() throws SQLException {
        // Two kills count from 0 to 1 to 2 with no message; the third finishes the objective,
        // which is stored as -1.
        String counted = run("join Steve", "kill Steve ZOMBIE", "kill Steve ZOMBIE");
        assertEquals(2, value("Steve", "zombies"));
        assertFalse(counted.contains("completado"));
        String finished = run("kill Steve ZOMBIE");
        assertEquals(-1, value("Steve", "zombies"));
        assertTrue(finished.contains("Steve: Has completado el objetivo: \"zombies\""));
        // No give command is registered in this server, so the reward reaches dispatchCommand as a
        // console command and prints Unknown command, with {player} already replaced.
        assertTrue(finished.contains("Unknown command: give Steve diamond 1"));
        assertEquals(0, value("Steve", "skeletons"));
    }

    // The rules and error paths that the jobs rest on.

    @Test
    void aFinishedObjectiveIsLeftAloneByLaterKills() throws SQLException {
        run("join Ann");
        // -1 is the finished marker, set directly instead of by kills.
        db.createStatement().execute("UPDATE " + Main.tableName + " SET Ann=-1 WHERE id='zombies'");
        assertEquals("", run("kill Ann ZOMBIE"));
        assertEquals(-1, value("Ann", "zombies"));
    }

    @Test
    void killsOfAnotherTypeOrWithoutAPlayerCountForNothing() throws SQLException {
        run("join Max");
        assertEquals("", run("kill Max CREEPER"));
        // Fired straight at the plug-in with no killer, bypassing run, so the check below takes
        // the whole buffer: neither kill may print anything.
        Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(new Server.Mob(EntityType.ZOMBIE, null)));
        assertEquals(0, value("Max", "zombies"));
        assertEquals("", out.toString());
    }

    @Test
    void anObjectiveWhoseModeIsNotMobsIsNotLoaded() throws Exception {
        addObjective("chickens", "items", "CHICKEN");
        run("ob reload", "join Ivy");
        assertEquals("", run("kill Ivy CHICKEN"));
        // Reading 0 rather than failing shows that the chickens row was still added; only kill
        // counting skips it.
        assertEquals(0, value("Ivy", "chickens"));
    }

    @Test
    void userCommandsNeedTheAdminPermission() throws SQLException {
        assertEquals("", run("as Bob ob user add Carl"));
        assertFalse(columns().contains("Carl"));
    }

    @Test
    void userSubcommandErrors() {
        assertEquals("rename is not a 'user' subcommand.", run("ob user rename Zed"));
        assertEquals("User \"Nobody\" does not exists", run("ob user delete Nobody"));
        assertEquals("/ob user {command}", run("ob user"));
        assertEquals("/ob user delete {user}", run("ob user delete"));
        assertEquals("/ob user add {user}", run("ob user add"));
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void disableClosesTheDatabaseConnection() throws SQLException {
        // Order puts this after every unordered test, since those need the server up.
        server.stop();
        assertTrue(Main.connection.isClosed());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void aWrongPasswordStillEnablesThePlugin() throws Exception {
        Path data = Files.createDirectories(root.resolve("wrong/plugins/Objectives"));
        // The pattern runs only to the end of its line, so just the password value changes.
        Files.writeString(data.resolve("database.yml"), Files.readString(root.resolve("plugins/Objectives/database.yml")).replaceAll("password: .*", "password: wrong"));
        // The keys are static and would otherwise still hold the first server's objectives.
        Main.objectivesKeys.clear();
        new Server(root.resolve("wrong").toFile()).start();
        // start returned without an exception, yet the connection stays null.
        assertEquals(null, Main.connection);
    }
}
