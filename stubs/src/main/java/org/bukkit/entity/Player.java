// Stand-in for a Bukkit player: where it stands and its state; messages are printed as [name] text.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private ItemStack itemInHand;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() { return name; }

	public boolean isOp() { return op; }

	@Override
	public Server getServer() { return server; }

	@Override
	public void sendMessage(String message) { server.print("[" + name + "] " + message); }

	public Location getLocation() { return location.clone(); }

	/**
	 * Always succeeds and fires no PlayerTeleportEvent, unlike Bukkit, whose teleport can be
	 * cancelled and then returns false.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public GameMode getGameMode() { return gameMode; }

	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

	public double getHealth() { return health; }

	/**
	 * No range check here; Bukkit rejects health below zero or above the maximum.
	 */
	public void setHealth(double health) { this.health = health; }

	public int getFoodLevel() { return foodLevel; }

	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

	public PlayerInventory getInventory() { return inventory; }

	public ItemStack getItemInHand() { return itemInHand; }

	public void setItemInHand(ItemStack item) { itemInHand = item; }

	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

	public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
}
