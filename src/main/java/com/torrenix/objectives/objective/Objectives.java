/*
 * Keeps static registries of objectives and acts on kills. loadMode builds an EntityObjective from
 * a configuration section, and add stores it in mobs under its key. isEntity then scans the
 * registered objectives for a match with the killed entity's type. DBManager.set records the
 * progress, and when it returns true the killer is told and the objective's command is dispatched
 * from the console.
 */
package com.torrenix.objectives.objective;

import com.torrenix.objectives.database.DBManager;
import com.torrenix.objectives.main.Util;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;

public class Objectives {

	public static HashMap<String, EntityObjective> mobs = new HashMap<>();
	public static HashMap<String, WorldObjective> items = new HashMap<>();
	
	
	
	
	public static void isEntity(Entity killer, Entity killed) {
		Set<String> keys = mobs.keySet();
		for(String key : keys) {
			EntityObjective objective = mobs.get(key);
			// The comparison ignores case on the entity type's enum name. One kill can advance
			// several matching objectives.
			if(killed.getType().name().equalsIgnoreCase(objective.getEntity())) {
				if(DBManager.set(objective, killer.getName(), 1, key)) {
					killer.sendMessage("Has completado el objetivo: \""+key+"\"");
					String command = Util.formatCommand(objective.getCommand(), killer.getName());
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
				}
			}
		}
	}
	
	
	
	public static Object loadMode(String mode, ConfigurationSection section) {
		if(mode.equalsIgnoreCase("mobs")) {
			String entity = section.getString("entity");
			String desc = section.getString("description");
			int quantity  = section.getInt("quantity"); 
			String command = section.getString("command");
			return new EntityObjective(section.getName(), "mobs",entity,quantity, desc, command);
		}
		// Any mode other than mobs returns null, and add ignores it because null fails instanceof.
		return null;
	}
	
	public static void add(Object o, String key) {
		if(o instanceof EntityObjective) {
			mobs.put(key, (EntityObjective)o);
		}
	}
	
	
}
