// Stand-in for Bukkit's materials, with the legacy numeric ids of the blocks and items a map uses.
package org.bukkit;

/**
 * Only these constants exist, so the ids or names of other Bukkit materials give null here.
 */
public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GLASS(20), DISPENSER(23), WOOL(35), TNT(46),
	TORCH(50), FIRE(51), CHEST(54), WORKBENCH(58), FURNACE(61), SIGN_POST(63), WALL_SIGN(68), FLINT_AND_STEEL(259),
	BOW(261), ARROW(262), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267), BREAD(297),
	LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301), IRON_HELMET(306),
	IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309), ENDER_PEARL(368);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id) return material;
		return null;
	}

	public static Material getMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name)) return material;
		return null;
	}
}
