/*
 * Holds a world objective's name, mode, description and completion command, each set once in the
 * constructor. toString joins the name and mode with a colon.
 */
package com.torrenix.objectives.objective;

public class WorldObjective {
	private String name;
	private String mode;
	private String description;
	private String command;
	
	
	public WorldObjective(String name, String mode, int quantity, String description, String command) {
		this.mode = mode;
		this.name = name;
		this.description = description;
		this.command = command;
	}
	
	public String getMode() {
		return mode;
	}
	
	public String getDescription() {
		return description;
	}

	
	public String getCommand() {
		return command;
	}
	
	
	@Override
	public String toString() {
		return name+":"+mode;
	}
}
