// Stand-in for Bukkit's BlockState: a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
	final Block block;

	BlockState(Block block) { this.block = block; }

	public Location getLocation() { return block.getLocation(); }

	public boolean update() { return true; }
}
