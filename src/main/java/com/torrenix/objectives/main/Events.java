/*
 * Forwards kills made by a player to Objectives.isEntity and registers the name of each player who
 * joins as a user column.
 */
package com.torrenix.objectives.main;

import com.torrenix.objectives.database.DBManager;
import com.torrenix.objectives.objective.Objectives;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener{

    @EventHandler
    public void onEntity(EntityDeathEvent e){

        if(e.getEntity().getKiller() != null) {
            Objectives.isEntity(e.getEntity().getKiller(), e.getEntity());
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        // addUsr ignores a column that already exists, so rejoining players keep their counts.
        DBManager.addUsr(event.getPlayer().getName());
    }
}
