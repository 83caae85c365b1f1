// Stand-in for Bukkit's Inventory: a row of slots.
package org.bukkit.inventory;

import java.util.Arrays;

/**
 * A class here; Bukkit's Inventory is an interface.
 */
public class Inventory {
	private final ItemStack[] items;

	public Inventory(int size) { items = new ItemStack[size]; }

	public int getSize() { return items.length; }

	public ItemStack[] getContents() { return items.clone(); }

	public void setItem(int index, ItemStack item) { items[index] = item; }

	public void clear() { Arrays.fill(items, null); }
}
