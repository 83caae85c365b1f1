// Stand-in for Bukkit's chest state.
package org.bukkit.block;

public class Chest extends Container {
	Chest(Block block) { super(block); }
}
