/*
 * Holds one kill objective read from configuration, with fields set once in the constructor and no
 * setters. Its entity is compared with killed entity type names, and its command is run from the
 * console once the objective completes.
 */
package com.torrenix.objectives.objective;

public class EntityObjective {
	private String name;
	private String mode;
	private String entity;
	private int quantity;
	private String description;
	private String command;
	
	
	public EntityObjective(String name, String mode, String entity, int quantity, String description, String command) {
		this.mode = mode;
		this.entity = entity;
		this.name = name;
		this.quantity = quantity;
		this.description = description;
		this.command = command;
	}
	
	public String getMode() {
		return mode;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public String getEntity() {
		return entity;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getCommand() {
		return command;
	}
	
	
	@Override
	public String toString() {
		// name has no getter and shows up only here, for example zombies:mobs:ZOMBIE:5.
		return name+":"+mode+":"+entity+":"+quantity;
	}
}
