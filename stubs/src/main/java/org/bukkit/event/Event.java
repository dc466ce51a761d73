/*
 * Stand-in for Bukkit's org.bukkit.event.Event: what PluginManager.callEvent hands the listeners.
 */
package org.bukkit.event;

public abstract class Event {
}
