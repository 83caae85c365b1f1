// Stand-in for Bukkit's container states (furnace, dispenser): the block's live inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
	Container(Block block) { super(block); }

	@Override
	public Inventory getInventory() { return block.inventory; }
}
