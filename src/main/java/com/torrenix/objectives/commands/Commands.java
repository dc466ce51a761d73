/*
 * Handles the /ob command by dispatching on the first argument: it reloads objectives, adds or
 * deletes user columns, shows the version, or prints help built from ObCommand. It reads and
 * resets static state held in Main and calls DBManager for database work. Only the label "ob" is
 * handled. For that label it always returns true, so Bukkit never prints its own usage, while any
 * other label returns false.
 */
package com.torrenix.objectives.commands;

import com.torrenix.objectives.database.DBManager;
import com.torrenix.objectives.main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class Commands implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(label.equalsIgnoreCase("ob")){
            if(args.length > 0){
                if(args[0].equalsIgnoreCase("reload")){
                    Main.log.info("Reloading objectives");
                    // Clearing the key set lets loadObjs treat every objective as new again; rows
                    // already in the table keep their values because duplicate inserts are ignored
                    // by DBManager.addObjective.
                    Main.objectivesKeys.clear();
                    Main.objectives = YamlConfiguration.loadConfiguration(Main.objFile);
                    // If the table is missing it is created first, so the objectives' rows have
                    // somewhere to go.
                    if(DBManager.check()){
                        Main.loadObjs();
                    }
                    else{
                        DBManager.createTable();
                        Main.loadObjs();
                    }
                }

                // A missing subcommand or user name gets the usage of the matching ObCommand.
                if(args[0].equalsIgnoreCase("user") && sender.hasPermission("objectives.admin")){

                    if(args.length < 2){
                        sender.sendMessage(ObCommand.USER.getUsage());
                    }
                    else if(args[1].equalsIgnoreCase("delete")){
                        // deleteUsr and addUsr return true to signal a problem, so the success
                        // message sits in the else branch.
                        if(args.length < 3) sender.sendMessage(ObCommand.DELETE.getUsage());
                        else if(DBManager.deleteUsr(args[2])) sender.sendMessage("User \"" + args[2] + "\" does not exists");
                        else{
                            sender.sendMessage("User " + args[2] + " deleted.");
                        }
                    }
                    else if(args[1].equalsIgnoreCase("add")){
                        if(args.length < 3) sender.sendMessage(ObCommand.ADD.getUsage());
                        else if(DBManager.addUsr(args[2])) sender.sendMessage("Error adding user " + args[2] + ".");
                        else{
                            sender.sendMessage("User " + args[2] + " added.");
                        }
                    }
                    else{
                        sender.sendMessage(args[1] + " is not a 'user' subcommand.");
                    }
                }

                // These are separate ifs, not else-if, but at most one matches because args[0] is
                // compared with distinct words; an unknown word sends nothing.
                if(args[0].equalsIgnoreCase("version")){
                    sender.sendMessage("Objectives Version: " + Main.instance.getDescription().getVersion());
                }

                if(args[0].equalsIgnoreCase("help")){
                    if(args.length < 2) {
                        sender.sendMessage(ChatColor.RED + "=============" + ChatColor.GOLD + "" + ChatColor.BOLD + "Objectives Help" + ChatColor.RED + "===============" + ChatColor.RESET);
                        sender.sendMessage("| -- " + ChatColor.YELLOW + "THIS IS A TEST VERSION");
                        for (ObCommand o : ObCommand.values()) {
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "| -- " + ChatColor.RESET + o.getName() + ", usage: " + o.getUsage());
                        }
                        sender.sendMessage(ChatColor.RED + "===========================================" + ChatColor.RESET);
                    }
                    else{
                        // Names are matched case-insensitively against every constant, and a name
                        // that matches none prints nothing.
                        for(ObCommand c : ObCommand.values()){

                            if(args[1].equalsIgnoreCase(c.getName())){
                                sender.sendMessage("Command: " + c.getName() + "\n" + "Description: " + c.getDescription() + "\n" + "Usage: " + c.getUsage());
                            }
                        }
                    }
                }
            }
            else{
                // With no arguments, the usage declared for the command in the plugin description
                // is shown.
                sender.sendMessage(cmd.getUsage());
            }
            return true;
        }
        return false;
    }
}
