/*
 * Tracks one combatant by player name instead of holding the Player object, so getPlayer looks the
 * player up on the given server at each call. alive and preparing start true and only ever turn
 * false, through die and setPrepared.
 */
package com.Bravino.ClosedCombat.Compoments;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Fighter
{
	//variables
	private String name;
	private Boolean alive;
	private Boolean preparing;
	private String mapname;
	//constructor
	public Fighter(Player player)
	{
		this.name = player.getName();
		this.alive = true;
		this.preparing = true;
		// The one-argument constructor leaves the map name empty; FightManager builds such
		// fighters only as keys to compare by name.
		this.mapname = "";
	}
	public Fighter(Player player, CombatMap map)
	{
		this.name = player.getName();
		this.alive = true;
		this.preparing = true;
		this.mapname = map.getName();
	}
	//setters / getters
	public Player getPlayer(Server bukkit)
	{
		return bukkit.getPlayer(name);
	}
	public boolean isAlive()
	{
		return alive;
	}
	public boolean isPreparing()
	{
		return preparing;
	}
	public void setPrepared()
	{
		preparing = false;
	}
	public void die()
	{
		alive=false;
	}
	public String getName()
	{
		return name;
	}
	public String toString()
	{
		return name;
	}
	public String getMap()
	{
		return mapname;
	}
}
