// Stand-in for a Bukkit block: its type, and the lines of a sign or the inventory of a container.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines;
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public int getX() { return x; }

	public int getY() { return y; }

	public int getZ() { return z; }

	public Location getLocation() { return new Location(world, x, y, z); }

	public Material getType() { return type; }

	public int getTypeId() { return type.getId(); }

	public void setType(Material type) {
		this.type = type;
		lines = type == Material.SIGN_POST || type == Material.WALL_SIGN ? new String[] {"", "", "", ""} : null;
		int size = type == Material.CHEST ? 27 : type == Material.DISPENSER ? 9 : type == Material.FURNACE ? 3 : 0;
		inventory = size > 0 ? new Inventory(size) : null;
	}

	/** A copy of the sign lines that update() writes back; a container's inventory stays live. */
	public BlockState getState() {
		if (lines != null) return new Sign(this);
		if (inventory == null) return new BlockState(this);
		return type == Material.CHEST ? new Chest(this) : new Container(this);
	}
}
