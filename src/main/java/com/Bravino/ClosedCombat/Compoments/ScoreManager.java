/*
 * Keeps an in-memory table of player scores keyed by name, plus the location of a sign for the
 * best players, and persists both to score.yml in the plugin's data folder. A lookup of an unknown
 * name inserts it at 0, and add or remove set any result below 0 back to 0. save rewrites the file
 * from the table, while reload clears the table and rebuilds it from the file, so reloading before
 * saving discards unsaved changes. The ranking and best-player methods iterate a copy of the
 * table, and ties follow map iteration order.
 */
package com.Bravino.ClosedCombat.Compoments;

import com.Bravino.ClosedCombat.ClosedCombat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class ScoreManager {
	
	private final ClosedCombat plugin;
	private final Map<String, Integer> scoreboard;
	/**
	 * Set only by setBestSignLocation or reload; while null, save writes no bestsign section.
	 */
	private Location signlocation_best;
	
	public ScoreManager(ClosedCombat plugin) {
		this.plugin = plugin;
		this.scoreboard = new HashMap<String, Integer>();
	}
	
	public ClosedCombat getPlugin() {
		return plugin;
	}
	
	/**
	 * Unknown names are stored at 0 before returning, so a mere lookup adds an entry that then
	 * counts in the rankings and best lists.
	 */
	public Integer getScore(String playername) {
		if (!this.scoreboard.containsKey(playername)) this.resetScore(playername);
		return this.scoreboard.get(playername);
	}
	
	public Integer getScore(Player player) {
		return this.getScore(player.getName());
	}
	
	public void resetScore(String playername) {
		this.scoreboard.put(playername, 0);
	}
	
	public void resetScore(Player player) {
		this.scoreboard.put(player.getName(), 0);
	}
	
	public void resetAll() {
		this.scoreboard.clear();
	}
	
	/**
	 * A negative total becomes 0: a score of 3 plus -5 gives -2, which is reset, so 0 is returned.
	 */
	public Integer addScore(String playername, Integer value) {
		this.scoreboard.put(playername, this.getScore(playername) + value);
		if (this.scoreboard.get(playername) < 0) this.resetScore(playername);
		return this.getScore(playername);
	}
	
	public Integer addScore(Player player, Integer value) {
		return this.addScore(player.getName(), value);
	}
	

	
	/**
	 * Same floor as addScore: removing 5 from 3 leaves 0, not -2.
	 */
	public Integer removeScore(String playername, Integer value) {
		this.scoreboard.put(playername, this.getScore(playername) - value);
		if (this.scoreboard.get(playername) < 0) this.resetScore(playername);
		return this.getScore(playername);
	}
	
	public Integer removeScore(Player player, Integer value) {
		return this.removeScore(player.getName(), value);
	}

	public void save() {
		File file = new File(this.getPlugin().getDataFolder(), "score.yml");
		if (file == null || !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				this.getPlugin().getLogger().info("Can't create score's save.");
			}
		}
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Every existing top-level key is cleared first, so names missing from the table vanish
		// from the file and an old bestsign section does not remain when no sign is set.
		for (String i: config.getKeys(false)) config.set(i, null);
		for (Map.Entry<String, Integer> i: this.scoreboard.entrySet()) {
			// Only positive scores are written, so players at 0 are not in the file after the next
			// reload.
			if (i.getValue() > 0) config.set(i.getKey(), i.getValue());
		}
		if (this.signlocation_best != null) {
			ConfigurationSection s = config.createSection("bestsign");
			s.set("world", this.signlocation_best.getWorld().getName());
			s.set("location", this.signlocation_best.toVector());
		}
		try {
			config.save(file);
		} catch (IOException e) {
			this.getPlugin().getLogger().info("Can't save scores.");
		}
	}
	
	public void reload() {
		this.resetAll();
		File file = new File(this.getPlugin().getDataFolder(), "score.yml");
		if (file == null || !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				this.getPlugin().getLogger().info("Can't create score's save.");
			}
		}
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		for (String i: config.getKeys(false)) {
			// The "bestsign" section is also a top-level key, but no score: read in at 0, it would
			// stand on the sign as the best player when nobody has scored.
			if (!i.equalsIgnoreCase("bestsign")) this.scoreboard.put(i, config.getInt(i));
		}
		if (config.isConfigurationSection("bestsign")) {
			ConfigurationSection s = config.getConfigurationSection("bestsign");
			String world = s.getString("world");
			Vector locv = s.getVector("location");
			// Rebuilt as the world origin plus the stored vector, which gives back the coordinates
			// that save wrote with toVector.
			this.signlocation_best = new Location(this.getPlugin().getServer().getWorld(world), 0, 0, 0).add(locv);
			this.getPlugin().getLogger().info("Loaded score's sign.");
		}
		this.getPlugin().getLogger().info("Loaded scores.");
	}
	
	/**
	 * Collects the distinct scores, sorts them high to low, then for each score appends every name
	 * holding it, skipping CONSOLE and bestsign; {a=5, b=2, c=5} yields a and c in map order, then
	 * b.
	 */
	public ArrayList<String> getSortedRankList() {
		ArrayList<Integer> allScores = new ArrayList<Integer>();
		Map<String, Integer> copy = new HashMap<String, Integer>(this.scoreboard);
		for (Map.Entry<String, Integer> i: copy.entrySet()) {
			if (!allScores.contains(i.getValue())) allScores.add(i.getValue());
		}
		Collections.sort(allScores, Collections.reverseOrder());
		ArrayList<String> list = new ArrayList<String>();
		for (Integer tempscore: allScores) {
			for (Map.Entry<String, Integer> i: copy.entrySet()) {
				if (i.getValue().equals(tempscore) && !i.getKey().equalsIgnoreCase("CONSOLE") && !i.getKey().equalsIgnoreCase("bestsign")) list.add(i.getKey());
			}
		}
		return list;
	}
	
	/**
	 * Starts at 0, so an empty table or one holding only zeros returns 0.
	 */
	public Integer getBestScore() {
		Integer bestscore = 0;
		Map<String, Integer> copy = new HashMap<String, Integer>(this.scoreboard);
		for (Map.Entry<String, Integer> i: copy.entrySet()) {
			if (i.getValue() > bestscore) bestscore = i.getValue();
		}
		return bestscore;
	}
	
	public ArrayList<String> getBestsList() {
		ArrayList<String> bests = new ArrayList<String>();
		Integer bestscore = 0;
		Map<String, Integer> copy = new HashMap<String, Integer>(this.scoreboard);
		for (Map.Entry<String, Integer> i: copy.entrySet()) {
			// As bestscore starts at 0, zero-score names are collected until a higher score clears
			// them; if nobody is above 0, every zero-score name is returned, and an empty table
			// gives an empty list.
			if (i.getValue().equals(bestscore)) {
				bests.add(i.getKey());
			} else if (i.getValue() > bestscore) {
				bests.clear();
				bests.add(i.getKey());
				bestscore = i.getValue();
			}
		}
		return bests;
	}
	
	public ArrayList<String> getBestListRandomized() {
		ArrayList<String> list = this.getBestsList();
		Collections.shuffle(list);
		return list;
	}
	
	/**
	 * When only zero scores exist, the list is not empty, so the message names those players with
	 * 0 points.
	 */
	public String getBests() {
		ArrayList<String> bests = this.getBestsList();
		Integer bestscore = this.getBestScore();
		return (bests.size() > 0) ? "The bests are " + bests.toString() + " with " + bestscore.toString() + " points." : "Noone has a score, go for it and try to become the champion !";
	}

	public Location getBestSignLocation() {
		return this.signlocation_best;
	}

	public void setBestSignLocation(Location location) {
		this.signlocation_best = location;
	}
	
}
