// Stand-in for Multiverse's world manager: adds and deletes the server's worlds.
package com.onarandombox.MultiverseCore.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.plugin.java.JavaPlugin;

public class MVWorldManager {
	private final JavaPlugin core;

	public MVWorldManager(JavaPlugin core) { this.core = core; }

	/** Loads the world from its folder in the world container, empty if there is none. */
	public boolean addWorld(String name, World.Environment env, String seed, WorldType type, Boolean generateStructures, String generator) {
		Server server = core.getServer();
		if (server.getWorld(name) != null) return false;
		try {
			server.loadWorld(name);
			return true;
		} catch (IOException | RuntimeException e) {
			core.getLogger().severe("Could not load world " + name + ": " + e);
			return false;
		}
	}

	/** Unloads the world and deletes its folder. */
	public boolean deleteWorld(String name) {
		Server server = core.getServer();
		if (server.getWorld(name) == null) return false;
		server.unloadWorld(name);
		try (Stream<Path> files = Files.walk(new File(server.getWorldContainer(), name).toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			core.getLogger().warning("Could not delete the folder of " + name + ": " + e);
		}
		return true;
	}

	public World getFirstSpawnWorld() { return core.getServer().getWorld("world"); }
}
