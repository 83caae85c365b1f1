// Stand-in for the Minecraft server program: runs in a folder (server/ by default), loads its worlds,
// the Multiverse-Core and WorldEdit stand-ins and the plugins in plugins/*.jar, then reads console
// lines from standard input until 'stop'. Lines that are not a verb below are server commands.
package standin;

import com.onarandombox.MultiverseCore.MultiverseCore;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.painting.PaintingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Main {
	private final Server server;

	/** Starts a server in the folder with the default world 'world' and every saved world there. */
	public Main(File folder, PrintStream out) throws IOException {
		folder.mkdirs();
		server = new Server(folder, out);
		server.loadWorld("world");
		// Loads each folder holding a level.txt as a world, where the real server looks for
		// level.dat and, without Multiverse, loads only its configured worlds.
		for (File file : folder.listFiles())
			if (new File(file, "level.txt").exists() && server.getWorld(file.getName()) == null) server.loadWorld(file.getName());
	}

	public Server getServer() { return server; }

	public void addHostPlugins() {
		server.addPlugin(new MultiverseCore(), "Multiverse-Core");
		server.addPlugin(new WorldEditPlugin(), "WorldEdit");
	}

	public void enable() {
		for (Plugin plugin : server.getPluginManager().getPlugins()) server.getPluginManager().enablePlugin(plugin);
	}

	public void stop() throws IOException {
		for (Plugin plugin : server.getPluginManager().getPlugins()) server.getPluginManager().disablePlugin(plugin);
		for (World world : server.getWorlds()) world.save();
	}

	public static void main(String[] args) throws Exception {
		Main main = new Main(new File(args.length > 0 ? args[0] : "server"), System.out);
		main.addHostPlugins();
		File[] jars = new File(main.server.getWorldContainer(), "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			main.server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader()));
		main.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (System.console() == null) System.out.println("> " + line);
			main.run(line);
		}
		main.stop();
	}

	/** Runs one console line. */
	public void run(String line) {
		String[] a = line.trim().split(" +");
		try {
			switch (a[0]) {
			case "": break;
			case "as": server.dispatchCommand(player(a[1]), line.trim().split(" +", 3)[2]); break;
			case "mv": server.print("mv create " + a[2] + ": " + ((MultiverseCore) server.getPluginManager().getPlugin("Multiverse-Core"))
					.getMVWorldManager().addWorld(a[2], World.Environment.NORMAL, "", WorldType.NORMAL, true, "")); break;
			case "save-all":
				for (World world : server.getWorlds()) world.save();
				server.print("Saved the worlds.");
				break;
			case "setblock": {
				Block block = block(server.getWorld(a[1]), a, 2);
				block.setType(Material.valueOf(a[5]));
				for (int i = 6; i < a.length; i++) ((InventoryHolder) block.getState()).getInventory().setItem(i - 6, new ItemStack(Material.valueOf(a[i])));
				server.print(describe(block));
				break;
			}
			case "look": server.print(describe(block(server.getWorld(a[1]), a, 2))); break;
			case "join": {
				boolean op = a.length > 2 && a[2].equals("op");
				int i = op ? 3 : 2;
				Location location = a.length > i ? new Location(server.getWorld(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), Double.parseDouble(a[i + 3]))
						: server.getWorld("world").getSpawnLocation();
				Player player = new Player(server, a[1], op, location);
				server.addPlayer(player);
				server.print(a[1] + " joined the game");
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
				break;
			}
			case "quit":
				server.getPluginManager().callEvent(new PlayerQuitEvent(player(a[1])));
				server.removePlayer(player(a[1]));
				server.print(a[1] + " left the game");
				break;
			case "where": {
				Player p = player(a[1]);
				server.print(a[1] + ": " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
						+ ", inventory " + items(p.getInventory().getContents()) + ", armour " + items(p.getInventory().getArmorContents())
						+ ", effects " + p.getActivePotionEffects() + ", in " + p.getLocation().getWorld());
				break;
			}
			case "give": give(player(a[1]), new ItemStack(Material.valueOf(a[2]))); break;
			case "effect": player(a[1]).addPotionEffect(new PotionEffect(PotionEffectType.valueOf(a[2]))); break;
			case "gamemode": player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase())); break;
			case "select":
				server.print(a[1] + " selected " + String.join(" ", Arrays.copyOfRange(a, 2, 8)));
				((WorldEditPlugin) server.getPluginManager().getPlugin("WorldEdit")).getWorldEdit().getSession(a[1])
						.setSelection(player(a[1]).getLocation().getWorld(), vector(a, 2), vector(a, 5));
				break;
			case "tick":
				// Ticks pass only through this command, while the real server runs 20 a second by
				// itself.
				for (int i = Integer.parseInt(a[1]); i > 0; i--) server.getScheduler().tick();
				break;
			default:
				if (!playerAction(a, line)) server.dispatchCommand(server.getConsoleSender(), line);
			}
		} catch (RuntimeException | IOException e) {
			server.print("Error: " + e);
		}
	}

	/** A player's action in its world: fires its event, then does what the server does unless it is cancelled. */
	private boolean playerAction(String[] a, String line) {
		Player p = server.getPlayer(a.length > 1 ? a[1] : "");
		if (p == null) return false;
		Location to = a.length > 4 && a[2].matches("-?[\\d.]+") ? new Location(p.getLocation().getWorld(), Double.parseDouble(a[2]),
				Double.parseDouble(a[3]), Double.parseDouble(a[4])) : null;
		Block block = to == null ? null : to.getBlock();
		Event event;
		switch (a[0]) {
		case "sign": {
			String[] lines = Arrays.copyOf(line.trim().split(" +", 6)[5].split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) lines[i] = lines[i] == null ? "" : lines[i];
			// The event fires before a sign stands at the block, whereas on the real server the
			// sign is already placed when it fires.
			event = call(new SignChangeEvent(block, p, lines));
			if (event.isCancelled()) break;
			if (block.getType() != Material.WALL_SIGN) block.setType(Material.SIGN_POST);
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) sign.setLine(i, ((SignChangeEvent) event).getLine(i));
			sign.update();
			break;
		}
		case "click": event = call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block)); break;
		case "break":
			event = call(new BlockBreakEvent(block, p));
			if (!event.isCancelled()) block.setType(Material.AIR);
			break;
		case "place": {
			Material before = block.getType();
			p.setItemInHand(new ItemStack(Material.valueOf(a.length > 6 ? a[6] : a[5])));
			block.setType(Material.valueOf(a[5]));
			event = call(new BlockPlaceEvent(block, p));
			if (event.isCancelled()) block.setType(before);
			break;
		}
		case "move":
			event = call(new PlayerMoveEvent(p, to));
			if (!event.isCancelled()) p.teleport(to);
			break;
		case "pearl":
			event = call(new PlayerTeleportEvent(p, to, PlayerTeleportEvent.TeleportCause.ENDER_PEARL));
			if (!event.isCancelled()) p.teleport(to);
			break;
		case "hit":
			event = call(new EntityDamageByEntityEvent(player(a[2])));
			// Each hit takes a fixed 2 health, whatever the weapon or armour, unlike real combat
			// damage.
			if (!event.isCancelled()) player(a[2]).setHealth(player(a[2]).getHealth() - 2);
			break;
		case "die": {
			event = call(new PlayerDeathEvent(p));
			// Respawns at once with 20 health at the default world's spawn, while the real server
			// waits for the player and can use a bed spawn.
			PlayerRespawnEvent respawn = call(new PlayerRespawnEvent(p, server.getWorld("world").getSpawnLocation()));
			p.setHealth(20);
			p.teleport(respawn.getRespawnLocation());
			server.print(a[1] + " respawned at " + respawn.getRespawnLocation());
			break;
		}
		case "craft":
			event = call(new CraftItemEvent(p));
			// Gives the named item without using any ingredients, unlike real crafting, which
			// consumes the grid's items.
			if (!event.isCancelled()) give(p, new ItemStack(Material.valueOf(a[2])));
			break;
		case "vehicle": event = call(new VehicleDamageEvent(p)); break;
		case "painting": event = call(new PaintingBreakByEntityEvent(p)); break;
		default: return false;
		}
		server.print(a[0] + " " + a[1] + ": " + (event.isCancelled() ? "cancelled" : "done"));
		return true;
	}

	private <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private static Block block(World world, String[] a, int i) {
		return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static Vector vector(String[] a, int i) {
		return new Vector(Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	/** Armour is worn; anything else goes in the first free slot. */
	private static void give(Player player, ItemStack item) {
		PlayerInventory inventory = player.getInventory();
		String name = item.getType().name();
		// Armour goes straight onto the body, whereas the real give command puts it in the
		// inventory.
		if (name.endsWith("_HELMET")) inventory.setHelmet(item);
		else if (name.endsWith("_CHESTPLATE")) inventory.setChestplate(item);
		else if (name.endsWith("_LEGGINGS")) inventory.setLeggings(item);
		else if (name.endsWith("_BOOTS")) inventory.setBoots(item);
		else inventory.setItem(Arrays.asList(inventory.getContents()).indexOf(null), item);
	}

	private static String items(ItemStack[] items) {
		return Arrays.toString(Arrays.stream(items).filter(item -> item != null).toArray());
	}

	private static String describe(Block block) {
		BlockState state = block.getState();
		String text = block.getWorld().getName() + " " + block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType();
		if (state instanceof Sign) {
			Sign sign = (Sign) state;
			text += " [" + sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3) + "]";
		}
		if (state instanceof InventoryHolder) {
			text += " " + items(((InventoryHolder) state).getInventory().getContents());
		}
		return text;
	}
}
