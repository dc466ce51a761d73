/*
 * Replaces the first {…} placeholder in a command with a player name: "kill {p}" with "Alex" gives
 * "kill Alex".
 */
package com.torrenix.objectives.main;

public class Util {

    public static String formatCommand(String command, String playerName) {
        String prefix = command.substring(0, command.indexOf("{"));
        String suffix = command.substring(command.indexOf("}") + 1);
        String result = prefix + playerName + suffix;
        System.out.println(result);
        return result;
    }
}
