// Stand-in for Bukkit's EntityDamageByEntityEvent; the entities here are players.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
	private final Player entity;

	public EntityDamageByEntityEvent(Player entity) { this.entity = entity; }

	public Player getEntity() { return entity; }
}
