/*
 * Keeps the in-memory list of combat maps, one per name, and persists it to mapmanager.yml. save
 * empties the file's top-level keys and lets each map write itself back, while load reads each
 * top-level section, recreates that map, rebuilds its zone, sign-derived spawns and block rules,
 * configured block IDs and join-sign location, then resets its fight to preparing. Lookups by
 * name, location or sign scan the list in insertion order and return the first match or null.
 * Fighter queries and removals are passed on to each map's FightManager.
 */
package com.Bravino.ClosedCombat.Compoments;

import com.Bravino.ClosedCombat.ClosedCombat;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MapManager implements Serializable
{
	//VARIABLES :
	private static final long serialVersionUID = 1399855285252796542L;
	/**
	 * Holds each name at most once, because createMap only adds unseen names; list order decides
	 * which map wins when lookups by location or sign match several.
	 */
	private ArrayList<CombatMap> maps;
	private final ClosedCombat plugin;
	//CONSTRUCTOR :
	public MapManager(ClosedCombat plugin)
	{
		this.plugin = plugin;
		this.maps = new ArrayList<CombatMap>();
	}
	public ClosedCombat getPlugin()
	{
		return plugin;
	}
	//FILE MANAGERS :
	public void save(File directory)
	{
		// save writes to the directory it is given while load always reads the plugin's data
		// folder, so a saved file is reloaded only when both are the same place.
		directory.mkdirs();
		File file = new File(directory, "mapmanager.yml");
		try
		{
			Bukkit.getLogger().info("Saving maps : "+maps.toString());
			FileConfiguration config = YamlConfiguration.loadConfiguration(file);
			for (String i : config.getKeys(false))
			{//clear the config(if a map has been deleted for example)
				config.set(i, null);
			}
			for (CombatMap i : maps)
			{
				i.saveInYaml(config);
			}
			config.save(file);
			Bukkit.getLogger().info("Saved.");
		}
		catch (Exception e)
		{
			Bukkit.getLogger().severe("[ClosedCombat] Can't save MapManager.");
		}
	}
	public void load()
	{
		File directory = plugin.getDataFolder();
		directory.mkdirs();
		File file = new File(directory, "mapmanager.yml");
		try
		{
			if (file != null)
			{
				if (file.exists())
				{
					FileConfiguration config = YamlConfiguration.loadConfiguration(file);
					for (String i : config.getKeys(false))
					{//chargement de la yaml contenant la config.
						// A failure in one section is caught here so the remaining maps still
						// load, but createMap has already run, so the failed map stays listed
						// without its later settings. A missing zone, blocks or sign section
						// yields a null section and jumps here too.
						try
						{
							ConfigurationSection l = config.getConfigurationSection(i);
							createMap(i);//on cree la map.
							//ZONE LOCATION
							ConfigurationSection lzone = l.getConfigurationSection("zone");//obtient la config de la zone.
							// The zone, and with it the sign scan, is applied only when all seven
							// keys are present.
							if (lzone.isSet("world") && lzone.isSet("minX") && lzone.isSet("minY") && lzone.isSet("minZ") && lzone.isSet("maxX") && lzone.isSet("maxY") && lzone.isSet("maxZ"))
							{//recuperation de la zone.
								// Bukkit.getWorld returns null for a world that isn't loaded, so
								// both corners then carry a null world.
								Location loc1 = new Location(Bukkit.getWorld(lzone.getString("world")),lzone.getDouble("minX"),lzone.getDouble("minY"),lzone.getDouble("minZ"));
								Location loc2 = new Location(Bukkit.getWorld(lzone.getString("world")),lzone.getDouble("maxX"),lzone.getDouble("maxY"),lzone.getDouble("maxZ"));
								Zone zone = new Zone(loc1,loc2,lzone.getString("world"));//on load la zone.
								this.getMap(i).defineZone(zone);//on defini la zone.
								//SPAWNS
								for (Location temploc : this.getMap(i).getAllLocations())
								{
									if (temploc.getBlock().getState() instanceof Sign)
									{
										Sign tempsign = (Sign)temploc.getBlock().getState();
										if (tempsign.getLine(0).equalsIgnoreCase("[CCSPAWN]"))	{
											this.getMap(i).addSpawnLocation(temploc);
										}
										else if (tempsign.getLine(0).equalsIgnoreCase("[CCBREAK]"))	{
											for (int j=1;j<4;j++)	{
												try	{
													String parseLign = tempsign.getLine(j);
													Integer id = Integer.parseInt(parseLign);
													this.getMap(i).setBreakBlock(id, true);
												}	catch (Exception e)	{}
											}
										}
										else if (tempsign.getLine(0).equalsIgnoreCase("[CCPLACE]"))	{
											for (int j=1;j<4;j++)	{
												try	{
													String parseLign = tempsign.getLine(j);
													Integer id = Integer.parseInt(parseLign);
													this.getMap(i).setPlaceBlock(id, true);
												}	catch (Exception e)	{}
											}
										}
									}
								}
								this.getMap(i).setProvided();
								// These logs come after the sign scan, so the counts reflect what
								// the signs provided.
								plugin.getLogger().info("("+i+") Spawn locations found : "+getMap(i).getSpawnLocations().size());
								plugin.getLogger().info("("+i+") Block break info : "+getMap(i).getBreakStringList());
								plugin.getLogger().info("("+i+") Block place info : "+getMap(i).getPlaceStringList());
								plugin.getLogger().info("("+i+") Provider found : "+getMap(i).isProvided());
							}
							//BLOCKS
							ConfigurationSection lblocks = l.getConfigurationSection("blocks");//obtient la config.
							// Configured IDs are added on top of those read from signs; both only
							// ever set true.
							if  (lblocks.isSet("canbreak"))	{//ids cables a la casse
								for (Integer k : lblocks.getIntegerList("canbreak"))	{
									getMap(i).setBreakBlock(k, true);
								}
							}
							if  (lblocks.isSet("canplace"))	{//ids cables aux postages
								for (Integer k : lblocks.getIntegerList("canplace"))	{
									getMap(i).setPlaceBlock(k, true);
								}
							}
							//SIGN LOCATION
							ConfigurationSection lsignloc = l.getConfigurationSection("sign");
							// The join-sign location is set only when world and all three
							// coordinates exist.
							if (lsignloc.isSet("world") && lsignloc.isSet("x") && lsignloc.isSet("y") && lsignloc.isSet("z"))
							{
								World world = Bukkit.getWorld(lsignloc.getString("world"));
								double x = lsignloc.getDouble("x");
								double y = lsignloc.getDouble("y");
								double z = lsignloc.getDouble("z");
								Location signloc = new Location(world,x,y,z);
								this.getMap(i).setSignLocation(signloc);
							}
							// prepareFight sets the state to PREPARING and empties the fighter
							// list, so every loaded map starts with no registered players.
							this.getMap(i).startNewFight();//le combat commence.
							this.getMap(i).getFightManager().prepareFight();//on le prepare.
						}
						catch (Exception e)
						{
							System.out.println("Can't load map : "+i);
						}
					}
					plugin.getLogger().info("Loaded maps : "+getCloneMaps().toString());
				}
			    else plugin.getLogger().info("Can't load MapManager : the file doesn't exist.");
			}
		}
		catch (Exception e)
		{
			plugin.getLogger().severe("Can't load MapManager.");
		}
	}
	public void restoreMap(String name, Server server,File backupDirectory)
	{
		// getMap returns null for an unknown name, so restoring such a map throws a
		// NullPointerException.
		this.getMap(name).restoreBackup(server,backupDirectory);
	}
	//MAP MANAGERS :
	public CombatMap createMap(String name)
	{
		// A map object is built even for an existing name, but only an unseen name is stored; the
		// stored instance is returned, so a duplicate name gives back the old map.
		CombatMap map = new CombatMap(name,this);
		if (!exists(name))
		{//on peut le creer, il n'existe pas.
			maps.add(map);
		}
		return getMap(name);
	}
	public void removeMap(String name)
	{
		for (int i=0;i<maps.size();i++)
		{
			if (maps.get(i).getName().equals(name))
			{//remove.
				maps.remove(i);
			}
		}
	}
	/**
	 * This setter and the two block setters below silently ignore names with no map.
	 */
	public void defineZone(String name, Zone zone)
	{
		if (exists(name))
		{//si la map existe...
			getMap(name).defineZone(zone);//go !
		}
	}
	public void setPlaceBlock(String name, Integer typeid, boolean can)
	{
		if (exists(name))
		{
			getMap(name).setPlaceBlock(typeid, can);
		}
	}
	public void setBreakBlock(String name, Integer typeid, boolean can)
	{
		if (exists(name))
		{
			getMap(name).setBreakBlock(typeid, can);
		}
	}
	public boolean exists(String name)
	{
		for (CombatMap i : maps)
		{
			if (i.getName().equals(name))
			{//le nom de cette map est le bon.
				return true;
			}
		}
		return false;
	}
	public CombatMap getMap(String name)
	{
		for (CombatMap i : maps)
		{
			if (i.getName().equals(name))
			{
				return i;
			}
		}
		return null;
	}
	/**
	 * Returns the first map in list order whose isIn accepts the location.
	 */
	public CombatMap getMap(Location location)
	{
		for (CombatMap i : maps)
		{
			if (i.isIn(location))
			{
				return i;
			}
		}
		return null;
	}
	public ArrayList<CombatMap> getCloneMaps()
	{
		// A shallow copy: a new list over the same CombatMap objects, so callers can iterate it
		// while maps changes.
		return new ArrayList<CombatMap>(maps);
	}
	//FIGHT MANAGERS :
	//CCSign
	public CombatMap getMapByCCSign(Location ccsignloc)
	{
		for (CombatMap i : maps)
		{//go for for all the maps.
			if (i.isSignLocation(ccsignloc))
			{//good map !
				return i;
			}
		}
		return null;
	}
	public boolean isCCSign(Location location)
	{
		for (CombatMap i : maps)
		{//go for for all the maps.
			if (i.isSignLocation(location))
			{//good map !
				return true;
			}
		}
		return false;
	}
	//Others
	public Fighter getFighter(Player player)
	{
		// A name-only Fighter serves as the key; the stored Fighter from the first map that has
		// that name among its live fighters is returned.
		Fighter f = new Fighter(player);
		for (CombatMap i : maps)
		{//parcours des maps.
			if (i.getFightManager().isInFight(f))
			{
				return i.getFightManager().getFighter(f);
			}
		}
		return null;//acun fighter trouvé.
	}
	public void sendMessageToPreparingFighters(String message, Server bukkit)
	{
		for (CombatMap i : this.getCloneMaps())
		{
			// updateAliveFighters also prunes dead fighters from each map as it is read here.
			for (Fighter j : i.getFightManager().updateAliveFighters())
			{
				if (j.isPreparing())
				{//player is preparing :
					j.getPlayer(bukkit).sendMessage(message);
				}
			}
		}
	}
	public void removeAllFighters(String name)
	{
		// Unlike getFighter, this does not stop at the first match: every map is asked to drop the
		// name.
		for (CombatMap i : maps)
		{//removes the player if he's registered to a map.
			i.getFightManager().removeFighter(name);
		}
	}
	//TOSTRING :
	public String listMapsString()
	{
		// Builds "a, b, " and then trims the final comma and space, so maps a and b give "a, b";
		// when no map was appended, list is still the same literal, so the reference check
		// matches.
		String list = "";
		for (CombatMap map : maps)
		{
			list += map.getName();
			list += ", ";
		}
		if (list == "")
		{
			list ="no map found.";
		}
		else
		{
			list = list.substring(0, list.length()-2);
		}
		return list;
	}
}
