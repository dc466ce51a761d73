/*
 * Stand-in for Bukkit's org.bukkit.plugin.PluginLogger: a logger whose lines start with the
 * plug-in's name.
 */
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLogger extends Logger {

    private final String prefix;

    public PluginLogger(JavaPlugin plugin) {
        super(plugin.getClass().getCanonicalName(), null);
        // This ignores plugin.yml's prefix key, which Bukkit's uses when set.
        prefix = "[" + plugin.getDescription().getName() + "] ";
        setParent(Logger.getLogger(""));
    }

    @Override
    public void log(LogRecord record) {
        record.setMessage(prefix + record.getMessage());
        super.log(record);
    }
}
