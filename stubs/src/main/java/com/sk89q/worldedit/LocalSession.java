// Stand-in for WorldEdit's LocalSession: a player's selection, a world and two corners.
package com.sk89q.worldedit;

import com.sk89q.worldedit.regions.Region;

import org.bukkit.World;
import org.bukkit.util.Vector;

public class LocalSession {
	private World world;
	private Vector pos1, pos2;

	public void setSelection(World world, Vector pos1, Vector pos2) {
		this.world = world;
		this.pos1 = pos1;
		this.pos2 = pos2;
	}

	public World getSelectionWorld() { return world; }

	public Region getSelection(World world) throws IncompleteRegionException {
		// Compares worlds by identity; WorldEdit compares them with equals.
		if (world == null || world != this.world) throw new IncompleteRegionException();
		return new Region(pos1, pos2);
	}
}
