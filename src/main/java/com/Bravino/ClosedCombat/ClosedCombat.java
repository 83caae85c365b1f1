/*
 * Runs a closed combat arena system on a Bukkit server. On enable it loads maps and scores through
 * the two managers it owns, registers the player and block listeners, and starts four repeating
 * sync tasks that drive timers, fight endings and sign updates. The /ccmap command is dispatched
 * here by argument count to CCMapUtil helpers that work on the shared MapManager. Listeners,
 * runners and maps reach the managers and the public timer through this plugin instance, and
 * enabling throws unless Multiverse-Core is present.
 */
package com.Bravino.ClosedCombat;

import com.Bravino.ClosedCombat.Compoments.MapManager;
import com.Bravino.ClosedCombat.Compoments.ScoreManager;
import com.Bravino.ClosedCombat.Listeners.CCBlockListener;
import com.Bravino.ClosedCombat.Listeners.CCPlayerListener;
import com.Bravino.ClosedCombat.Runners.CheckEndFight;
import com.Bravino.ClosedCombat.Runners.ScoreSignsUpdater;
import com.Bravino.ClosedCombat.Runners.SignUpdateRunner;
import com.Bravino.ClosedCombat.Runners.TimerRunner;
import com.Bravino.ClosedCombat.Util.CCMapUtil;
import com.onarandombox.MultiverseCore.MultiverseCore;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ClosedCombat extends JavaPlugin {

	private final MapManager mapmanager = new MapManager(this);

	private final ScoreManager scoremanager = new ScoreManager(this);

	/**
	 * Read by CombatMap.updateSignLocation, which prints it on map signs while a fight is
	 * preparing.
	 */
	public Integer timer;

	@Override
	public void onEnable() {
		super.onEnable();
		this.mapmanager.load();
		this.scoremanager.reload();
		this.getServer().getPluginManager()
				.registerEvents(new CCPlayerListener(this), this);
		this.getServer().getPluginManager()
				.registerEvents(new CCBlockListener(this), this);
		
		// Fight cooldown passed to TimerRunner. It stays 120 unless the config sets cooldownfight
		// above 5, so a value of 3 or a missing key falls back to 120 and also writes the default
		// config file if none exists.
		Integer timeRunnerDelay = 120;
		if(this.getConfig().isSet("cooldownfight") && this.getConfig().getInt("cooldownfight") > 5)
			timeRunnerDelay = this.getConfig().getInt("cooldownfight");
		else
		{
			this.saveDefaultConfig();
		}
		
		// Delays and periods are in ticks. Each task first runs after 20 ticks and then every 20
		// ticks, except SignUpdateRunner, which repeats every 10.
		this.getServer().getScheduler()
		.scheduleSyncRepeatingTask(this, new TimerRunner(this, timeRunnerDelay), 20L, 20L);

		this.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new CheckEndFight(this), 20L, 20L);
		
		this.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new SignUpdateRunner(this), 20L, 10L);

		this.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new ScoreSignsUpdater(this), 20L, 20L);

		if (this.getServer().getPluginManager().getPlugin("WorldEdit") == null)
			this.getLogger().severe("Install WorldEdit to make selections !");

		// Called only for its check: with Multiverse-Core missing it throws, so enabling stops
		// before the success message.
		this.getMultiverseCore();
		this.getLogger().info("Plugin enabled.");
	}

	@Override
	public void onDisable() {
		super.onDisable();
		// Stops the four repeating tasks scheduled in onEnable.
		this.getServer().getScheduler().cancelTasks(this);
		this.getLogger().info("Plugin disabled.");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Replies depend on the argument count. None gives a description, and one prints the usage
		// of the named subcommand. Two run create, definezone, info, remove or register, three or
		// four print the setblock usage, and five run setblock. More than five gets no reply.
		if (command.getName().equalsIgnoreCase("ccmap")) {

			if (args.length == 0) {
				sender.sendMessage("CCMAP : Command to manage maps.");
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("create"))
					sender.sendMessage("/ccmap create <mapname>");
				else if (args[0].equalsIgnoreCase("definezone"))
					sender.sendMessage("/ccmap definezone <mapname>");
				else if (args[0].equalsIgnoreCase("info"))
					sender.sendMessage("List of maps : " + this.mapmanager.listMapsString());
				else if (args[0].equalsIgnoreCase("remove"))
					sender.sendMessage("/ccmap remove <mapname>");
				else if (args[0].equalsIgnoreCase("setblock"))
					sender.sendMessage("/ccmap setblock <mapname> <blockid> <place/break> <true/false>");
				else if (args[0].equalsIgnoreCase("register"))
					sender.sendMessage("/ccmap register <mapname>");
				else
					sender.sendMessage("CCMAP : unknown command or bad use (create, definezone, info, remove, setblock, register)");
				
				
			} else if (args.length == 2) {
				// Drops the subcommand, so '/ccmap create arena' hands CCMapUtil just the map
				// name.
				String[] realargs = Arrays.copyOfRange(args, 1, args.length);
				if (args[0].equalsIgnoreCase("create"))
					CCMapUtil.createMap(sender, this.mapmanager,
							realargs);
				else if (args[0].equalsIgnoreCase("definezone"))
					CCMapUtil.defineZoneMap(sender, this.mapmanager,
							realargs,  (WorldEditPlugin) this
									.getServer().getPluginManager()
									.getPlugin("WorldEdit"));
				else if (args[0].equalsIgnoreCase("info"))
					CCMapUtil.infoMap(sender, this.mapmanager,
							realargs);
				else if (args[0].equalsIgnoreCase("remove"))
					CCMapUtil.removeMap(sender, this.mapmanager,
							realargs);
				else if (args[0].equalsIgnoreCase("register"))
					CCMapUtil.registerMap(sender, this.mapmanager, realargs);				
				else
					sender.sendMessage("CCMAP : unknown command or bad use (create, definezone, info, remove, setblock, register)");
			}
			
			else if(args.length > 2 && args.length < 5)
			{
				if (args[0].equalsIgnoreCase("setblock"))
					sender.sendMessage("/ccmap setblock <mapname> <blockid> <place/break> <true/false>");
				else
					sender.sendMessage("CCMAP : unknown command or bad use (create, definezone, info, remove, setblock, register)");
			}
			
			else if (args.length == 5) {
				// Leaves the map name, block id, place/break and true/false for setBlockMap.
				String[] realargs = Arrays.copyOfRange(args, 1, args.length);
				if (args[0].equalsIgnoreCase("setblock"))
					CCMapUtil.setBlockMap(sender, this.mapmanager,
							realargs);								
				else
					sender.sendMessage("CCMAP : unknown command or bad use (create, definezone, info, remove, setblock, register)");
			}
		}

		// Returning true for every input keeps Bukkit from echoing the command's usage text.
		return true;
	}

	public MultiverseCore getMultiverseCore() {

		Plugin mv = this.getServer().getPluginManager()
				.getPlugin("Multiverse-Core");

		// Any other plugin registered under that name fails the instanceof check and is treated as
		// absent.
		if (mv instanceof MultiverseCore)
			return (MultiverseCore) mv;

		else
			throw new RuntimeException("MultiVerse not found!");
	}
	
	public MapManager getMapManager()
    {
        return mapmanager;
    }

	public ScoreManager getScoreManager()
    {
        return scoremanager;
    }
    
}
