// Stand-in for Bukkit's materials, with the legacy numeric ids of the blocks and items a map uses.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), LEAVES(18),
	GLASS(20), DISPENSER(23), WOOL(35), TNT(46), TORCH(50), FIRE(51), CHEST(54), WORKBENCH(58), FURNACE(61),
	SIGN_POST(63), WALL_SIGN(68), FLINT_AND_STEEL(259), APPLE(260), BOW(261), ARROW(262), DIAMOND(264),
	IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276),
	BREAD(297), LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309), DIAMOND_HELMET(310),
	DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), COOKED_BEEF(364), ENDER_PEARL(368);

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
