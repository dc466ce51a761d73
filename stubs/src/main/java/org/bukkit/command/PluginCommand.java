/*
 * Stand-in for Bukkit's org.bukkit.command.PluginCommand: a command declared in plugin.yml, run by
 * the executor that the plug-in sets.
 */
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * This tests no permission and sends no usage on false, unlike Bukkit.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
