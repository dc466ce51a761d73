/*
 * Stand-in for Bukkit's org.bukkit.command.CommandExecutor.
 */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
