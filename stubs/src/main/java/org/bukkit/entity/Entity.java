/*
 * Stand-in for Bukkit's org.bukkit.entity.Entity; like Bukkit's, it is a CommandSender.
 */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    EntityType getType();
}
