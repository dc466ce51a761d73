/*
 * Stand-in for Bukkit's org.bukkit.entity.LivingEntity.
 */
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    /**
     * The player that killed this entity, or null when no player did.
     */
    Player getKiller();
}
