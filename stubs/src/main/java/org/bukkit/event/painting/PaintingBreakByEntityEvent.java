// Stand-in for Bukkit's PaintingBreakByEntityEvent; the remover here is a player.
package org.bukkit.event.painting;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PaintingBreakByEntityEvent extends Event {
	private final Player remover;

	public PaintingBreakByEntityEvent(Player remover) { this.remover = remover; }

	public Player getRemover() { return remover; }
}
