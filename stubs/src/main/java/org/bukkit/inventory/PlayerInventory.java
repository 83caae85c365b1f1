// Stand-in for Bukkit's PlayerInventory: 36 slots and the four armour pieces.
package org.bukkit.inventory;

/**
 * A class here; Bukkit's PlayerInventory is an interface.
 */
public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() { super(36); }

	public ItemStack[] getArmorContents() { return armor.clone(); }

	public void setBoots(ItemStack item) { armor[0] = item; }

	public void setLeggings(ItemStack item) { armor[1] = item; }

	public void setChestplate(ItemStack item) { armor[2] = item; }

	public void setHelmet(ItemStack item) { armor[3] = item; }
}
