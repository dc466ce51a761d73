/*
 * Lists the /ob subcommands with the name, usage line and description that the help output prints.
 */
package com.torrenix.objectives.commands;

public enum ObCommand {

    RELOAD("reload", "/ob reload", "Reload all objectives from the configuration file."),
    DELETE("delete", "/ob user delete {user}", "Deletes a user from the database."),
    ADD("add", "/ob user add {user}", "Adds a user to the database"),
    USER("user", "/ob user {command}", "User related commands."),
    HELP("help", "/ob help", "Objectives plugin help."),
    VERSION("version", "/ob version", "Objectives version");

    private String name;
    private String description;
    private String usage;

    /**
     * Arguments come as name, usage, description, so each constant's second string is its usage
     * even though the fields are declared in a different order.
     */
    ObCommand(String name, String usage, String description){
        this.name = name;
        this.description = description;
        this.usage = usage;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getUsage(){
        return usage;
    }
}
