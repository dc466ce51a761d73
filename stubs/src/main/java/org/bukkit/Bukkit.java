/*
 * Stand-in for Bukkit's org.bukkit.Bukkit: the static way to the running server.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * This replaces any earlier server; Bukkit's throws once one is set.
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
