/*
 * Stand-in for Bukkit's org.bukkit.Server and for the server program that loads the plug-in: it
 * reads plugin.yml from the classpath, creates the plug-in's main class, registers its commands
 * and enables it, then reads console lines until "stop", which disables it:
 *   join NAME          player NAME joins
 *   kill NAME TYPE     player NAME kills a mob of EntityType TYPE
 *   as NAME LINE       player NAME types the command LINE (a player has no permissions)
 *   any other line     a console command (the console has every permission)
 * Messages to the console are printed, a player's with its name in front.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new Console();
    private final File root;
    private JavaPlugin plugin;

    /**
     * The plug-in's data folder is root/plugins/NAME.
     */
    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line.trim());
        }
        server.stop();
    }

    public void start() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for(Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.split(" ", 3);
        if(words[0].equals("join") && words.length == 2) {
            pluginManager.callEvent(new PlayerJoinEvent(getPlayer(words[1])));
        }
        else if(words[0].equals("kill") && words.length == 3) {
            pluginManager.callEvent(new EntityDeathEvent(new Mob(EntityType.valueOf(words[2].toUpperCase()), getPlayer(words[1]))));
        }
        else if(words[0].equals("as") && words.length == 3) {
            dispatchCommand(getPlayer(words[1]), words[2]);
        }
        else {
            dispatchCommand(console, line);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if(command == null) {
            // Bukkit's server answers with its own set text, not the line.
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    private Player getPlayer(String name) {
        return players.computeIfAbsent(name, OnlinePlayer::new);
    }

    private static class Console implements CommandSender {

        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    }

    /**
     * A living entity: a mob that died, with the player that killed it, or null when no player did;
     * an online player extends it.
     */
    public static class Mob implements LivingEntity {

        private final EntityType type;
        private final Player killer;

        public Mob(EntityType type, Player killer) {
            this.type = type;
            this.killer = killer;
        }

        public EntityType getType() {
            return type;
        }

        public Player getKiller() {
            return killer;
        }

        public String getName() {
            return type.name();
        }

        public void sendMessage(String message) {
        }

        /**
         * This grants nothing, whereas in Bukkit a player holds every permission whose default is
         * true.
         */
        public boolean hasPermission(String name) {
            return false;
        }
    }

    private static class OnlinePlayer extends Mob implements Player {

        private final String name;

        OnlinePlayer(String name) {
            super(EntityType.PLAYER, null);
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(name + ": " + message);
        }
    }
}
