// Stand-in for WorldEdit's Region: the box between two corners.
package com.sk89q.worldedit.regions;

import org.bukkit.util.Vector;

/**
 * This stub is a class, while WorldEdit's Region is an interface.
 */
public class Region {
	private final Vector min, max;

	public Region(Vector a, Vector b) {
		min = new Vector(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
		max = new Vector(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public Vector getMinimumPoint() { return min; }

	public Vector getMaximumPoint() { return max; }
}
