// Stand-in for Bukkit's ItemStack: one item of a material.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;

	public ItemStack(Material type) { this.type = type; }

	public Material getType() { return type; }

	public int getTypeId() { return type.getId(); }

	@Override
	public String toString() { return type.name(); }
}
