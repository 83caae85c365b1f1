// Stand-in for the WorldEdit plugin.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.WorldEdit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
	/**
	 * One per plugin instance; WorldEdit returns its shared singleton.
	 */
	private final WorldEdit worldEdit = new WorldEdit();

	public WorldEdit getWorldEdit() { return worldEdit; }
}
