/*
 * Static helpers behind the map admin commands. Each command method checks that the map named in
 * args[0] exists and applies the change. It reports back through sendMessage or sendError.
 * Creating, defining, editing and removing a map end with saveMapManager, which writes the manager
 * to the plugin's data folder. A zone comes from the player's WorldEdit selection, and spawn
 * points and block rules are then read from the signs inside it.
 */
package com.Bravino.ClosedCombat.Util;

import com.Bravino.ClosedCombat.Compoments.CombatMap;
import com.Bravino.ClosedCombat.Compoments.MapManager;
import com.Bravino.ClosedCombat.Compoments.Zone;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.regions.Region;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CCMapUtil
{
	/**
	 * This path is built once when the class loads, from the plugin registered as ClosedCombat, so
	 * the class must not be used before that plugin is loaded. Within this class, registerMap and
	 * restoreMap create the folder.
	 */
	public static final File backupDir = new File(
			Bukkit.getServer().getPluginManager().getPlugin("ClosedCombat").getDataFolder(), "Backups");

	/**
	 * Creates a CombatMap
	 */
	public static void createMap(CommandSender sender, MapManager mm, String[] args)
	{
		// A duplicate name is reported, and nothing is created or saved.
		if (mm.exists(args[0]))
		{
			sendError(sender, "A map already uses this name : " + args[0]);
		}
		else
		{
			mm.createMap(args[0]);
			sendMessage(sender, "Map created : " + args[0]);
			saveMapManager(sender.getServer(), mm);
		}
	}

	/**
	 * Defines zones when using WorldEdit selections
	 */
	public static void defineZoneMap(CommandSender sender, MapManager mm, String[] args, WorldEditPlugin plugin)
	{
		if (mm.exists(args[0]))
		{
			if (sender instanceof Player)
			{
				WorldEdit we = plugin.getWorldEdit();
				Player p = (Player) sender;
				// The WorldEdit session is looked up by player name. If there is no session or no
				// selection world, region stays null and the player gets the "make a selection
				// first" error.
				LocalSession s = we.getSession(p.getName());

				try
				{
					Region region = null;
					if (s != null)
					{
						if (s.getSelectionWorld() != null) region = s.getSelection(s.getSelectionWorld());
					}

					if (region != null)
					{
						// The Bukkit world is found by the name of the selection's world. The zone
						// corners are the selection's minimum and maximum points.
						World world = Bukkit.getWorld(s.getSelectionWorld().getName());
						Location loc1 = new Location(world, region.getMinimumPoint().getX(), region.getMinimumPoint()
								.getY(), region.getMinimumPoint().getZ());
						Location loc2 = new Location(world, region.getMaximumPoint().getX(), region.getMaximumPoint()
								.getY(), region.getMaximumPoint().getZ());
						Zone zone = new Zone(loc1, loc2);

						mm.getMap(args[0]).defineZone(zone);
						sendMessage(sender, "Map's area defined : " + args[0]);

						// Reading spawn locations and break/place rules from the signs inside the zone
						mm.getMap(args[0]).clearSpawnLocations();
						sendMessage(sender, "Looking for more infos ...");
						for (Location temploc : mm.getMap(args[0]).getAllLocations())
						{
							if (temploc.getBlock().getState() instanceof Sign)
							{
								Sign tempsign = (Sign) temploc.getBlock().getState();
								// The first sign row picks the kind, ignoring case. A [CCSPAWN]
								// sign adds a spawn at its block centre, so a sign at 10, 64, -3
								// gives 10.5, 64, -2.5.
								if (tempsign.getLine(0).equalsIgnoreCase("[CCSPAWN]"))
									mm.getMap(args[0]).addSpawnLocation(temploc.clone().add(new Vector(0.5, 0, 0.5)));
								else if (tempsign.getLine(0).equalsIgnoreCase("[CCBREAK]"))
									for (int j = 1; j < 4; j++)
										try
										{
											// Sign rows 1 to 3 are read as block ids. A blank or
											// non-numeric row throws and is skipped, so rows 4,
											// abc and blank mark only id 4.
											String parseLign = tempsign.getLine(j);
											Integer id = Integer.parseInt(parseLign);
											mm.getMap(args[0]).setBreakBlock(id, true);
										}
										catch (Exception e)
										{
										}
								else if (tempsign.getLine(0).equalsIgnoreCase("[CCPLACE]")) for (int j = 1; j < 4; j++)
									try
									{
										// This uses the same parsing as [CCBREAK], for placeable
										// ids.
										String parseLign = tempsign.getLine(j);
										Integer id = Integer.parseInt(parseLign);
										mm.getMap(args[0]).setPlaceBlock(id, true);
									}
									catch (Exception e)
									{
									}
							}
						}

						// Set provided
						mm.getMap(args[0]).setProvided();

						sendMessage(sender,
								"Spawn locations found : " + mm.getMap(args[0]).getSpawnLocations().size());
						sendMessage(sender, "Provider : " + mm.getMap(args[0]).isProvided());
						sendMessage(sender, "Block break info : " + mm.getMap(args[0]).getBreakStringList());
						sendMessage(sender, "Block place info : " + mm.getMap(args[0]).getPlaceStringList());
						sendMessage(sender, "Definezone : Done");
						saveMapManager(sender.getServer(), mm);
					}
					else
					{
						sendError(sender, "You must make a selection first.");
					}
				}
				catch (IncompleteRegionException e)
				{
					// WorldEdit throws this when the selection is not complete, for example when
					// only one corner is set.
					sendError(sender, "You must make a usable selection first.");
				}
			}
			else
			{
				sendError(sender, "The console can't select an area. Deal with it.");
			}

		}
		else
		{
			sendError(sender, "This map doesn't exist : " + args[0]);
		}
	}

	/**
	 * Displays information about a given map
	 */
	public static void infoMap(CommandSender sender, MapManager mm, String[] args)
	{
		if (mm.exists(args[0]))
		{
			CombatMap m = mm.getMap(args[0]);
			sender.sendMessage(ChatColor.DARK_BLUE + " ** Map : " + m.getName());
			sender.sendMessage(ChatColor.BLUE + " - can break: " + m.getBreakStringList());
			sender.sendMessage(ChatColor.BLUE + " - can place: " + m.getPlaceStringList());
			sender.sendMessage(ChatColor.BLUE + " - " + m.getSpawnLocations().size() + " spawns locations");
			sender.sendMessage(ChatColor.BLUE + " - chest provider : " + m.isProvided());
		}
		else
		{
			sendError(sender, "This map doesn't exist : " + args[0]);
		}
	}

	/**
	 * Removes a CombatMap
	 */
	public static void removeMap(CommandSender sender, MapManager mm, String[] args)
	{
		if (mm.exists(args[0]))
		{
			mm.removeMap(args[0]);
			sendMessage(sender, "Map removed : " + args[0]);
			saveMapManager(sender.getServer(), mm);
		}
		else
		{
			sendError(sender, "This map doesn't exist : " + args[0]);
		}
	}

	/**
	 * Configure break/place attributes of blocks
	 */
	public static void setBlockMap(CommandSender sender, MapManager mm, String[] args)
	{
		// args must hold four entries, because indexes 1 to 3 are read below.
		if (mm.exists(args[0]))
		{
			Material mat = null;
			// The argument is tried first as a material name and then as a numeric id. "STONE"
			// matches by name, while "1" fails by name and is then looked up as id 1.
			if (Material.getMaterial(args[1]) != null)
			{
				mat = Material.getMaterial(args[1]);
			}
			else
			{
				try
				{
					Integer idmat = Integer.parseInt(args[1]);
					if (Material.getMaterial(idmat) != null)
					{
						mat = Material.getMaterial(idmat);
					}
				}
				catch (NumberFormatException e)
				{
				}
			}
			if (mat == null)
			{
				sendError(sender, "You must give a usable block id/name : ");
				sendError(sender, "/ccmap setblock <mapname> <blockid> <place/break> <true/false>");
				return;
			}

			Boolean flag = null;
			// Only true or false, in any case, is accepted. For example, "yes" leaves flag null
			// and ends with an error.
			if (args[3].equalsIgnoreCase("true") || args[3].equalsIgnoreCase("false"))
				flag = Boolean.parseBoolean(args[3]);
			if (flag == null)
			{
				sendError(sender, "You must put correct true/false arg :");
				sendError(sender, "/ccmap setblock <mapname> <blockid> <place/break> <true/false>");
				return;
			}

			// Only the first letter is checked, and the check is case-sensitive. So break, b or
			// bogus all set the break rule, while Break falls through to the error.
			if (args[2].startsWith("b"))
			{
				mm.getMap(args[0]).setBreakBlock(mat.getId(), flag);
				sendMessage(sender,
						"This block (" + mat.getId() + ";" + mat.name() + ") can be broken in map : " + args[0]);
			}
			else if (args[2].startsWith("p"))
			{
				mm.getMap(args[0]).setPlaceBlock(mat.getId(), flag);
				sendMessage(sender,
						"This block (" + mat.getId() + ";" + mat.name() + ") can be placed in map : " + args[0]);
			}
			else
			{
				sendError(sender, "You must specify place or break :");
				sendError(sender, "/ccmap setblock <mapname> <blockid> <place/break> <true/false>");
				return;
			}
			// Saving is reached only after a rule was set, because each error branch returns
			// first.
			saveMapManager(sender.getServer(), mm);
		}
		else
		{
			sendError(sender, "This map doesn't exist : " + args[0]);
		}
	}

	/**
	 * Checks if a CombatMap is eligible to register. Doesn't register the map.
	 */
	public static void registerMap(CommandSender sender, MapManager mm, String[] args)
	{
		if (mm.exists(args[0]))
		{

			// This method only checks; the map is neither changed nor saved.
			if (!mm.getMap(args[0]).isZoneDefined())
			{
				sendError(sender, "The map must have a zone defined.");
				return;
			}
			// The backup folder is created if missing, before isBackuped looks in it.
			backupDir.mkdirs();

			if (mm.getMap(args[0]).isBackuped(backupDir))
			{
				sendMessage(sender, "World backup found : " + mm.getMap(args[0]).getWorldName());
				sendMessage(sender, "Map backup found : " + args[0]);
			}
			else
			{
				sendError(sender, "No backup found. You must create or download it.");
			}
		}
		else
		{
			sendError(sender, "This map doesn't exist : " + args[0]);
		}
	}

	/**
	 * Restores an existing CombatMap from its backup
	 */
	public static void restoreMap(Server server, MapManager mm, String name)
	{
		if (mm.exists(name))
		{
			// This is the same Backups path as the static field, built here from the given server
			// and created if missing before the restore.
			File backupDir = new File(server.getPluginManager().getPlugin("ClosedCombat").getDataFolder(), "Backups");
			backupDir.mkdirs();
			mm.restoreMap(name, server, backupDir);
		}
		else
		{
			// There is no command sender here, so errors go to the console.
			sendError(server.getConsoleSender(), "This map doesn't exist : " + name);
		}
	}

	/**
	 * Sends normal message on console or on client
	 */
	public static void sendMessage(CommandSender sender, String message)
	{
		// Players get green chat text. Any other sender, such as the console, goes to the server
		// log at info level instead.
		if (sender instanceof Player)
		{
			sender.sendMessage(ChatColor.GREEN + message);
		}
		else
		{
			Bukkit.getLogger().info(message);
		}
	}

	/**
	 * Sends error message on console or on client
	 */
	public static void sendError(CommandSender sender, String message)
	{
		// This routes like sendMessage, but in red for players and at warning level in the log.
		if (sender instanceof Player)
		{
			sender.sendMessage(ChatColor.RED + message);
		}
		else
		{
			Bukkit.getLogger().warning(message);
		}
	}

	/**
	 * Saves the CombatMap in save file
	 */
	private static void saveMapManager(Server bukkit, MapManager mm)
	{
		// The manager is saved to the root of the data folder, not to Backups.
		File dir = bukkit.getPluginManager().getPlugin("ClosedCombat").getDataFolder();
		mm.save(dir);
	}
}
