package com.Bravino.ClosedCombat.Compoments;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;

import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

/**
 * Holds the fighters registered on one CombatMap and that fight's state. A new manager starts in
 * PREPARING with no fighters.
 */
public class FightManager
{
	//VARIABLES :
	private FightState state = FightState.PREPARING;
	private ArrayList<Fighter> fighters;
	private final CombatMap map;
	//CONSTRUCTOR :
	public FightManager(CombatMap map)
	{
		this.fighters = new ArrayList<Fighter>();
		this.map = map;
	}
	//SET-GETTERS :
	public CombatMap getMap()
	{
		return map;
	}
	private void setState(FightState state)
	{
		this.state = state;
	}
	public FightState getState()
	{
		return state;
	}
	//FIGHTERS MANAGERS :
	//updates the fighter list and return it.
	//this method also catches a ConcurrentModificationException while updating the list.
	public ArrayList<Fighter> updateAliveFighters()
	{
		try
		{
			// Loops over a copy so that removing dead fighters from the stored list does not
			// disturb the loop.
			ArrayList<Fighter> copyl = new ArrayList<Fighter>(fighters);
			for (Fighter i : copyl)
			{
				if (!i.isAlive())
				{//dead fighter : remove him from the list.
					fighters.remove(i);
				}
			}
			// Returns the stored list itself, so callers that shuffle or change it change this
			// manager's fighters.
			return fighters;
		}
		catch (ConcurrentModificationException e)
		{
			getMap().getMapManager().getPlugin().getLogger().info("Failed updating fighters, hope it'll work fine.");
			return fighters;
		}
	}
	public Boolean isInFight(Fighter fighter)
	{
		for (Fighter i : updateAliveFighters())
		{
			// Fighters match by name only. A Fighter built from a bare Player, whose map name is
			// "", still finds the registered one.
			if (fighter.getName().equals(i.getName()))
			{
				return true;
			}
		}
		return false;
	}
	public Fighter getFighter(Player player)
	{
		// This probe Fighter is never stored. It only carries the name for the lookup.
		Fighter fighter = new Fighter(player);
		return getFighter(fighter);
	}
	public Fighter getFighter(Fighter fighter)
	{
		if (!isInFight(fighter)) return null;
		for (Fighter f : updateAliveFighters())
		{// parcours de tous les combattants.
			if(f.getName().equals(fighter.getName()))
			{// si on a trouve le bon, on le revoit.
				return f;
			}
		}
		return null;
	}
	public Boolean checkEndFight()
	{
		// Zero or one survivor ends the fight, but only while FIGHTING. A lone player who joins
		// during PREPARING does not end it.
		int i = updateAliveFighters().size();
		if (i==1 || i==0)
		{
			if (state == FightState.FIGHTING)
			{
				return true;
			}
		}
		return false;
	}
	public void registerPlayer(Player player)
	{
		Fighter f = new Fighter(player,getMap());
		// A second registration under the same name is ignored and sends no message.
		if (!isInFight(f))
		{//the player isn't already in the fight.
			fighters.add(f);
			// The new fighter is added before this loop, so the joiner also gets the join message.
			for (Fighter i : updateAliveFighters())
			{//send message to the other fighters.
				i.getPlayer(getMap().getMapManager().getPlugin().getServer()).sendMessage(ChatColor.GREEN + player.getName() + " joined this fight !");
			}
		}
	}
	public void unregisterPlayer(Player player)
	{
		// If the player is not in this fight, getFighter returns null and nothing is removed. The
		// leaver is removed before the loop, so only the others get the message.
		fighters.remove(getFighter(player));
		for (Fighter i : updateAliveFighters())
		{//send message to the other fighters.
			i.getPlayer(getMap().getMapManager().getPlugin().getServer()).sendMessage(ChatColor.RED + player.getName() + " left this fight.");
		}
	}
	//FIGHTS MANAGERS :
	public void prepareFight()
	{
		setState(FightState.PREPARING);
		fighters.clear();
	}
	public void startFight()
	{
		//checking the backup.
		File backupDir = new File(this.map.getMapManager().getPlugin().getDataFolder(), "Backups");
		// Without a backup, every fighter is marked dead and pruned. The state is left unchanged
		// and nobody is teleported.
		if (!this.getMap().isBackuped(backupDir))	{
			for (Fighter i : updateAliveFighters())
			{//Kills all fighters, sending them an error adte :( can't fight with this map...
				i.getPlayer(this.map.getMapManager().getPlugin().getServer()).sendMessage(ChatColor.RED+"THE MAP ISN'T BACKUPED ! You must alert the admin(s) !");
				i.die();
			}
			updateAliveFighters();
			return;
		}
		//~Removing the CCSpawn signs.
		for (Location temploc : this.getMap().getSpawnLocations())
		{// removes all the signs.
			// Spawn locations are where the [CCSPAWN] signs stood. The signs are turned to air
			// before the players are placed there, in the world as it is now: endFight deletes and
			// re-adds it.
			temploc.setWorld(this.map.getWorld());
			temploc.getBlock().setType(Material.AIR);
		}
		//~Teleporting the players and preparing them for the fight.
		ArrayList<Location> spawns = this.getMap().getSpawnLocations();
		// Shuffling both lists pairs fighters with spawns at random.
		Collections.shuffle(spawns);//randomize the location list.
		// This local hides the field but is the same list object, so the shuffle also reorders the
		// stored fighters.
		ArrayList<Fighter> fighters = updateAliveFighters();
		Collections.shuffle(fighters);
		// Fighter i gets spawn i, and anyone past the number of spawns is killed. Example: 5
		// fighters and 3 spawns means indices 3 and 4 die.
		for (int i = 0; i < fighters.size(); i++)
		{
			//checking if there is enough spawn locations. If not, the player is killed (too many players for the map !)
			if (spawns.size()>i)
			{
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).setGameMode(GameMode.SURVIVAL);//sets gamemode survival
				//Heal the player & feed it.
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).setHealth(20);
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).setFoodLevel(20);
				//Empty inventory of the player and remove armor.
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getInventory().clear();
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getInventory().setHelmet(null);
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getInventory().setChestplate(null);
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getInventory().setLeggings(null);
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getInventory().setBoots(null);
				//Remove potion effects.
				for (PotionEffect temppot : fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).getActivePotionEffects())
				{
					fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).removePotionEffect(temppot.getType());
				}
				//Preparation done.
				fighters.get(i).setPrepared();
				//Teleporting to the freshly got spawn.
				Location loctotpfighter = spawns.get(i);
				// Spawns are loaded with the World found at load time. endFight deletes and
				// re-adds the world, so the current world is set again here.
				loctotpfighter.setWorld(this.map.getWorld());
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).teleport(loctotpfighter);
				//Sending message.
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).sendMessage(ChatColor.RED + "FIGHT !");
			}
			else
			{
				fighters.get(i).getPlayer(this.map.getMapManager().getPlugin().getServer()).sendMessage(ChatColor.BLUE+"Too many players. Next time ... maybe.");
				// Only marks the fighter dead. It leaves the list on the next updateAliveFighters
				// call, so the indices in this loop stay valid.
				fighters.get(i).die();
			}
		}
		//starting the fight.
		setState(FightState.FIGHTING);
		//changing time / difficulty, because... it's a fight !
		this.map.getMapManager().getPlugin().getServer().getWorld(this.getMap().getWorldName()).setTime(0);
		// Switching to PEACEFUL removes hostile mobs, and switching back to NORMAL lets them spawn
		// again for the fight.
		this.map.getMapManager().getPlugin().getServer().getWorld(this.getMap().getWorldName()).setDifficulty(Difficulty.PEACEFUL);
		this.map.getMapManager().getPlugin().getServer().getWorld(this.getMap().getWorldName()).setDifficulty(Difficulty.NORMAL);
		//providing the map.
		if (this.getMap().isProvided())
		{
			System.out.println("Providing map ...");
			this.getMap().provide();
		}
	}
	public void endFight(MultiverseCore mv, File backupDirectory)
	{
		//restoring the backup.
		String worldname = getMap().getWorldName();
		// Order matters: the world is deleted first, the backup is restored, then a world of the
		// same name is added back from what is on disk.
		mv.getMVWorldManager().deleteWorld(worldname);
		getMap().getMapManager().restoreMap(this.map.getName(), this.getMap().getMapManager().getPlugin().getServer(),backupDirectory);
		// addWorld's result is only logged. The state becomes PEACE whether or not the import
		// worked.
		if (mv.getMVWorldManager().addWorld(worldname, World.Environment.NORMAL, "", WorldType.NORMAL, true, ""))
		{
			getMap().getMapManager().getPlugin().getLogger().info("Imported world correctly.");
		}
		else
		{
			getMap().getMapManager().getPlugin().getLogger().info("Error while importing world.");
		}
		//setting the state.
		setState(FightState.PEACE);
	}
	public void removeFighter(String name)
	{
		// If several fighters share the name, the last one is removed. With no match, remove(null)
		// removes nothing.
		Fighter toremove = null;
		for (Fighter f : fighters)
		{
			if (f.getName().equals(name))
			{
				toremove = f;
			}
		}
		fighters.remove(toremove);
	}
}
