// Stand-in for the Minecraft server that hosts Bukkit plugins: its worlds (folders in the world
// container), online players, plugins loaded by their plugin.yml, commands, scheduler and log.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File worldContainer;
	private final PrintStream out;
	private final Logger logger = createLogger("");
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler(logger);
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);

	public Server(File worldContainer, PrintStream out) {
		this.worldContainer = worldContainer;
		this.out = out;
		Bukkit.setServer(this);
	}

	public void print(String line) { out.println(line); }

	public Logger getLogger() { return logger; }

	public Logger createLogger(String prefix) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				print("[" + r.getLevel() + "] " + prefix + r.getMessage() + (r.getThrown() == null ? "" : ": " + r.getThrown()));
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
		return logger;
	}

	public File getWorldContainer() { return worldContainer; }

	public World getWorld(String name) { return worlds.get(name); }

	public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

	/** Loads a world from its folder in the world container, empty if there is none. */
	public World loadWorld(String name) throws IOException {
		World world = new World(name, new File(worldContainer, name));
		world.load();
		worlds.put(name, world);
		return world;
	}

	public void unloadWorld(String name) { worlds.remove(name); }

	/**
	 * Only the exact name, with its case, finds a player here, where Bukkit's getPlayer(String)
	 * also matches a name case-insensitively and by prefix.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	public void addPlayer(Player player) { players.put(player.getName(), player); }

	public void removePlayer(Player player) { players.remove(player.getName()); }

	public PluginManager getPluginManager() { return pluginManager; }

	public BukkitScheduler getScheduler() { return scheduler; }

	public ConsoleCommandSender getConsoleSender() { return console; }

	public <T extends JavaPlugin> T addPlugin(T plugin, String name) {
		plugin.init(this, name);
		pluginManager.addPlugin(plugin);
		return plugin;
	}

	/** Loads the plugin that the loader's plugin.yml names (name, main, commands). */
	public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException, IOException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Class<?> main = Class.forName((String) description.get("main"), true, loader);
		JavaPlugin plugin = addPlugin((JavaPlugin) main.getDeclaredConstructor().newInstance(), (String) description.get("name"));
		Object names = description.get("commands");
		// Only the keys under commands are registered; aliases listed in plugin.yml are not,
		// unlike Bukkit.
		if (names instanceof Map)
			for (Object name : ((Map<?, ?>) names).keySet()) commands.put(name.toString().toLowerCase(), plugin);
		return plugin;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		try {
			// The Command is named by the word as typed, so it keeps the sender's case, where
			// Bukkit passes the Command named in plugin.yml.
			return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in " + plugin.getName(), e);
			return false;
		}
	}
}
