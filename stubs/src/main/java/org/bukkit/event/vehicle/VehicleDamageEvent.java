// Stand-in for Bukkit's VehicleDamageEvent; the attacker here is a player.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class VehicleDamageEvent extends Event {
	private final Player attacker;

	public VehicleDamageEvent(Player attacker) { this.attacker = attacker; }

	public Player getAttacker() { return attacker; }
}
