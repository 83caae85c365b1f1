package com.Bravino.ClosedCombat.Compoments;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A box of blocks in one world, kept as the minimum and maximum block of each coordinate, so that
 * the two corners may come in any order and both are inside.
 */
public class Zone
{
	private final String worldName;
	private final int minX, minY, minZ;
	private final int maxX, maxY, maxZ;

	public Zone(Location loc1, Location loc2)
	{
		this(loc1, loc2, loc1.getWorld().getName());
	}

	/**
	 * The world is kept by name, as it may not be loaded yet.
	 */
	public Zone(Location loc1, Location loc2, String worldName)
	{
		this.worldName = worldName;
		this.minX = Math.min(loc1.getBlockX(), loc2.getBlockX());
		this.minY = Math.min(loc1.getBlockY(), loc2.getBlockY());
		this.minZ = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
		this.maxX = Math.max(loc1.getBlockX(), loc2.getBlockX());
		this.maxY = Math.max(loc1.getBlockY(), loc2.getBlockY());
		this.maxZ = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
	}

	public boolean isIn(Location location)
	{
		// A location in another world is never inside, whatever its coordinates.
		if (!location.getWorld().getName().equals(this.worldName))
			return false;

		return location.getBlockX() >= this.minX && location.getBlockX() <= this.maxX
				&& location.getBlockY() >= this.minY && location.getBlockY() <= this.maxY
				&& location.getBlockZ() >= this.minZ && location.getBlockZ() <= this.maxZ;
	}

	/**
	 * Every block of the box, in the world that has the zone's name now: it is found again after
	 * the world was deleted and restored from its backup.
	 */
	public ArrayList<Location> getAllLocations()
	{
		ArrayList<Location> locations = new ArrayList<Location>();
		for (int x = this.minX; x <= this.maxX; x++)
			for (int y = this.minY; y <= this.maxY; y++)
				for (int z = this.minZ; z <= this.maxZ; z++)
					locations.add(new Location(Bukkit.getWorld(this.worldName), x, y, z));

		return locations;
	}

	public String getWorldName()
	{
		return worldName;
	}

	public Location getMinLoc()
	{
		return new Location(Bukkit.getWorld(this.worldName), this.minX, this.minY, this.minZ);
	}

	public Location getMaxLoc()
	{
		return new Location(Bukkit.getWorld(this.worldName), this.maxX, this.maxY, this.maxZ);
	}
}
