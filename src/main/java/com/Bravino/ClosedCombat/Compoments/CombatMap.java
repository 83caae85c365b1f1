/*
 * Holds an arena map: a named zone with per-map rules for which block type ids players may break
 * or place, spawn points, a status sign, the current fight and automatic container refilling.
 * setProvided scans the zone for provider sign pairs and remembers the containers to fill, and
 * provide then refills them, so setProvided must run before provide. The zone must be defined
 * before the methods that read it. saveInYaml writes the zone, block rules, sign and provided flag
 * under the map name, and backups are zip files named after the zone's world.
 */
package com.Bravino.ClosedCombat.Compoments;

import com.Bravino.ClosedCombat.Util.Unzip;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.InventoryHolder;

public class CombatMap implements Serializable
{

	private static final long serialVersionUID = -6294033082237070312L;
	private String name;
	private Zone zone;
	/**
	 * Type ids allowed inside the zone. setPlaceBlock and setBreakBlock keep these lists free of
	 * duplicates.
	 */
	private ArrayList<Integer> placeBlock;
	private ArrayList<Integer> breakBlock;

	private Location signloc;

	private ArrayList<Location> spawnlocations;
	
	private final MapManager mm;
	
	private FightManager fightmanager;	
	
	private Boolean provided;
	
	private ArrayList<ChestProvider> providers;
	/**
	 * Containers in the zone that lie outside every provider zone; provide fills these.
	 */
	private ArrayList<Location> toProvide;

	public CombatMap(String name, MapManager mm)
	{
		super();
		this.name = name;
		this.placeBlock = new ArrayList<Integer>();
		this.breakBlock = new ArrayList<Integer>();
		this.spawnlocations = new ArrayList<Location>();
		this.fightmanager = new FightManager(this);
		this.mm = mm;
		this.provided = false;
		this.providers = new ArrayList<ChestProvider>();
		this.toProvide = new ArrayList<Location>();
	}
	
	public MapManager getMapManager()
	{
		return this.mm;
	}
	
	public void defineZone(Zone zone)
	{
		this.zone = zone;
	}

	public Boolean isZoneDefined()
	{
		if (this.zone != null)
			return true;

		return false;
	}

	public boolean isIn(Location location)
	{
		if (this.isZoneDefined())
			return this.zone.isIn(location);
		else
			return false;
	}

	/**
	 * Delegates to the zone, so the zone has to be defined first.
	 */
	public ArrayList<Location> getAllLocations()
	{
		return this.zone.getAllLocations();
	}

	public void addSpawnLocation(Location location)
	{
		this.spawnlocations.add(location);
	}

	public ArrayList<Location> getSpawnLocations()
	{
		// Returns a copy, so callers cannot change the stored spawn points.
		return new ArrayList<Location>(this.spawnlocations);
	}

	public void clearSpawnLocations()
	{
		this.spawnlocations.clear();
	}

	public String getName()
	{
		return name;
	}
	
	public void startNewFight()
	{
		// Drops the previous fight state by binding a fresh FightManager to this map.
		this.fightmanager = new FightManager(this);
	}
	
	public FightManager getFightManager()
	{
		return this.fightmanager;
	}

	public String getWorldName()
	{
		return this.zone.getWorldName();
	}
	
	public World getWorld()
	{
		return this.getMapManager().getPlugin().getServer().getWorld(this.getWorldName());
	}

	public boolean canBreakBlock(Block block)
	{
		// Breaking is refused only for a type id missing from the list and only inside the zone.
		// Outside the zone, or when no zone is defined, anything may be broken.
		if (!this.breakBlock.contains(block.getTypeId()))
			if (this.isIn(block.getLocation()))
				return false;

		return true;
	}

	public boolean canPlaceBlock(Block block)
	{
		if (!this.placeBlock.contains(block.getTypeId()))
			if (this.isIn(block.getLocation()))
				return false;

		return true;
	}

	public void setPlaceBlock(Integer typeid, boolean can)
	{
		if (can)
		{
			if (!this.placeBlock.contains(typeid))
				this.placeBlock.add(typeid);

		}
		else if (this.placeBlock.contains(typeid))
		{
			// typeid is an Integer, so this calls remove(Object) and removes the value, not the
			// element at that index.
			this.placeBlock.remove(typeid);
		}
	}

	public void setBreakBlock(Integer typeid, boolean can)
	{
		if (can)
		{
			if (!this.breakBlock.contains(typeid))
				this.breakBlock.add(typeid);

		}
		else if (this.breakBlock.contains(typeid))
		{
			this.breakBlock.remove(typeid);
		}
	}

	public String getBreakStringList()
	{
		// Starts with '[' and adds 'NAME (id),' per entry, then cuts the last comma only when
		// something was added. Two entries give '[A (x),B (y)]' and none gives '[]'.
		String l = "[";

		for (Integer i : this.breakBlock)
			l += Material.getMaterial(i).name() + " (" + i + "),";

		if (l.length() > 1)
			l = l.substring(0, l.length() - 1);

		l += "]";

		return l;
	}

	public String getPlaceStringList()
	{

		String l = "[";

		for (Integer i : this.placeBlock)
			l += Material.getMaterial(i).name() + " (" + i + "),";

		if (l.length() > 1)
			l = l.substring(0, l.length() - 1);

		l += "]";

		return l;

	}

	public void setSignLocation(Location location)
	{
		this.signloc = location;

	}

	public void updateSignLocation()
	{

		Sign sign = (Sign) this.signloc.getBlock().getState();
		ChatColor color = null;
		
		if(this.getFightManager().getState() == FightState.PREPARING)
		{
			color = ChatColor.GREEN;
			sign.setLine(3, color + this.getMapManager().getPlugin().timer.toString());
		}
		else
		{
			color = ChatColor.RED;
			sign.setLine(3, color + "FIGHTING");
		}

		// Shows alive fighters over spawn points, for example '3 / 8' for three of eight still
		// alive.
		sign.setLine(2, "" + color + this.getFightManager().updateAliveFighters().size()
				+ " / " + this.getSpawnLocations().size());

		// Nothing shows on the block until the changed sign state is written back.
		sign.update();

	}

	public Boolean isSignLocation(Location location)
	{
		if (this.signloc == null)
			return false;

		// Matches only on exact x, y and z plus world name, so pitch and yaw are ignored.
		if (location.getX() == this.signloc.getX())
			if (location.getY() == this.signloc.getY())
				if (location.getZ() == this.signloc.getZ())
					if (location.getWorld().getName()
							.equals(this.signloc.getWorld().getName()))
						return true;

		return false;
	}

	public void clearCCSign()
	{
		this.signloc = null;
	}

	public void saveInYaml(FileConfiguration file)
	{

		// createSection replaces any section already stored under the map name, so a save
		// overwrites the map's previous entry.
		ConfigurationSection s = file.createSection(this.getName());

		ConfigurationSection szone = s.createSection("zone");
		// With no zone or no sign, that subsection is left empty.
		if (this.zone != null)
		{
			szone.set("world", this.getWorldName());
			szone.set("minX", this.zone.getMinLoc().getX());
			szone.set("minY", this.zone.getMinLoc().getY());
			szone.set("minZ", this.zone.getMinLoc().getZ());
			szone.set("maxX", this.zone.getMaxLoc().getX());
			szone.set("maxY", this.zone.getMaxLoc().getY());
			szone.set("maxZ", this.zone.getMaxLoc().getZ());
		}

		ConfigurationSection sblocks = s.createSection("blocks");
		sblocks.set("canbreak", this.breakBlock);
		sblocks.set("canplace", this.placeBlock);
		
		ConfigurationSection ssignloc = s.createSection("sign");
		if(this.signloc != null)
		{
			ssignloc.set("world", this.signloc.getWorld().getName());
			ssignloc.set("x", this.signloc.getX());
			ssignloc.set("y", this.signloc.getY());
			ssignloc.set("z", this.signloc.getZ());
		}
		
		s.set("provided", this.provided);
		
	
				

	}
	
	public Boolean isBackuped(File backupDirectory)
	{
		File backupFile = new File(backupDirectory, "BACKUP_" + this.getWorldName() + ".zip");
		
		if(backupFile != null && backupFile.exists())
		{
			return true;
		}
		
		return false;
	}

	public void restoreBackup(Server server, File backupDirectory)
	{
		// Reads the backup that isBackuped checks: world "arena" reads BACKUP_arena.zip and unpacks
		// it into the server's world container.
		File backupFile = new File(
				backupDirectory,
				"BACKUP_" + this.getWorldName() + ".zip");

		Unzip.unzip(backupFile, server.getWorldContainer());		
	}
	
	public void setProvided()
	{
		
		// Recomputes from scratch, discarding earlier providers and targets each time.
		this.providers.clear();
		this.toProvide.clear();
		this.provided = false;
		
		Map<Integer, Location> tempFirstLocById = new HashMap<Integer, Location>();		
		Map<Integer, Material> matById = new HashMap<Integer, Material>();		
		
		// Two [CCPROVIDE] signs sharing the same id mark the corners of a provider zone
		for(Location temploc : this.getAllLocations())
		{
			if(temploc.getBlock().getState() instanceof Sign)
			{
				Sign sign =(Sign)temploc.getBlock().getState();
				
				if(sign.getLine(0).equalsIgnoreCase("[CCPROVIDE]"))
				{
					try
					{
						// A non-numeric id or material line throws, and the catch skips that sign.
						Integer id = Integer.parseInt(sign.getLine(1));
						Material material = null;
					
					
						if(sign.getLine(2) != null && !sign.getLine(2).isEmpty())
						{
							Integer matId = Integer.parseInt(sign.getLine(2));
							material = Material.getMaterial(matId);
							matById.put(id, material);
						}
					
						
						// The first sign of an id is held as a corner, and each later sign of that
						// id pairs with it. Three signs with id 2 therefore give two providers
						// that share the first corner.
						if(!tempFirstLocById.containsKey(id))
							tempFirstLocById.put(id, temploc);
						else
						{
							Zone tempzone = new Zone(temploc, tempFirstLocById.get(id));
							Material templevel = Material.getMaterial(id)	;
							ChestProvider tempprovider = new ChestProvider(tempzone, templevel);
							this.providers.add(tempprovider);							
						}
					}
					
					catch(Exception e)
					{
						
					}

				}
			}
		}
		
		// Every container in the map outside all provider zones becomes a target. With no
		// provider, nothing is targeted and provided stays false.
		if(providers.size() > 0)
		{
			this.provided = true;
			for(Location temploc : this.getAllLocations())
			{
				if(temploc.getBlock().getState() instanceof InventoryHolder)
				{
					
					if(!this.isProvider(temploc))
						this.toProvide.add(temploc);
				}
			}
		}
		else
			this.provided = false;
	}
	
	public Boolean isProvider(Location location)
	{
		for(ChestProvider providers : this.providers)
		{
			if(providers.getZone().isIn(location))
				return true;
		}
		
		return false;
	}
	
	public Boolean isProvided()
	{
		return provided;
	}
	
	public ArrayList<ChestProvider> getProviders()
	{
		// Returns the live list, unlike getSpawnLocations.
		return providers;
	}
	
	/**
	 * Picks at random among providers whose level id matches, or gives null when none match. A
	 * provider whose sign id is no material has no level and never matches.
	 */
	public ChestProvider getRandomProvider(Integer level)
	{		
		ArrayList<ChestProvider> copyProviders = new ArrayList<ChestProvider>();
		
		for(ChestProvider tempprovider : this.getProviders())
		{
			if(tempprovider.getLevel() != null && tempprovider.getLevel().getId() == level)
				copyProviders.add(tempprovider);
		}
		
		// Shuffling and then taking the first element picks one matching provider uniformly.
		Collections.shuffle(copyProviders);
		
		return copyProviders.isEmpty() ? null : copyProviders.get(0);		
	}
	
	public void provide()
	{
		for(Location temploc : this.toProvide)
		{
			// The world may have been restored from its backup since the targets were found.
			temploc.setWorld(this.getWorld());
			// A container broken since the targets were found is skipped.
			if(!(temploc.getBlock().getState() instanceof InventoryHolder))
				continue;
			InventoryHolder invtofill = ((InventoryHolder)temploc.getBlock().getState());
			
			// Containers with an empty first slot, or an item of no provider's level there, are
			// skipped; the item there selects the provider level.
			if(invtofill.getInventory().getContents()[0] != null)
			{
				// A target whose first item has type id 5 is filled from a random provider built
				// from signs with id 5.
				ChestProvider provider = this.getRandomProvider(invtofill.getInventory().getContents()[0].getTypeId());
				if(provider != null)
					provider.provide(temploc);
			}
		}
	}
	
	
	@Override
	public String toString()
	{
		return this.getName();
	}




}
