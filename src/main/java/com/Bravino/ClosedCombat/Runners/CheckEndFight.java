/*
 * Runnable that ends finished fights. For each listed map whose fight manager reports the fight
 * over, the fighters still alive are told they won, marked dead and teleported to the spawn of the
 * first Multiverse spawn world. The fight is then ended against the shared backup directory, and a
 * new one is started and prepared. checkEndFight is read on the listed map, while every later call
 * goes to the map fetched from the manager by that map's name.
 */
package com.Bravino.ClosedCombat.Runners;

import com.Bravino.ClosedCombat.ClosedCombat;
import com.Bravino.ClosedCombat.Compoments.CombatMap;
import com.Bravino.ClosedCombat.Compoments.Fighter;
import com.Bravino.ClosedCombat.Util.CCMapUtil;

import org.bukkit.ChatColor;

public class CheckEndFight implements Runnable
{
	private final ClosedCombat plugin;

	public CheckEndFight(ClosedCombat plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public void run() {

		// Each map has its own try, so an exception on one map is printed and the remaining maps
		// are still ended.
		for (CombatMap i : plugin.getMapManager().getCloneMaps()) {
			try{
				String n = i.getName();
				if (i.getFightManager().checkEndFight()){
					if (plugin.getMapManager().getMap(n).getFightManager().updateAliveFighters().size() > 0) {
						for (Fighter j: plugin.getMapManager().getMap(n).getFightManager().updateAliveFighters()){
							j.getPlayer(plugin.getServer()).sendMessage(ChatColor.BLUE + "YOU WON !");
							j.die();
							j.getPlayer(i.getMapManager().getPlugin().getServer()).teleport(plugin.getMultiverseCore().getMVWorldManager().getFirstSpawnWorld().getSpawnLocation());
							i.getMapManager().getPlugin().getLogger().info(plugin.getMultiverseCore().getMVWorldManager().getFirstSpawnWorld().getSpawnLocation().toString());
						}
					}
					// This runs whether or not anyone survived, so a fight with no fighters left
					// still ends and restarts.
					plugin.getMapManager().getMap(n).getFightManager().endFight(plugin.getMultiverseCore(), CCMapUtil.backupDir);
					plugin.getMapManager().getMap(n).startNewFight();
					plugin.getMapManager().getMap(n).getFightManager().prepareFight();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
