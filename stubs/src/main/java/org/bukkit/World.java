// Stand-in for a Bukkit world: blocks in memory, saved in its folder as level.txt, one line a block
// that is not air (x, y, z, type, then the sign lines or the container's items, tab-separated).
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class World {
	public enum Environment { NORMAL }

	private final String name;
	private final File file;
	private final Map<String, Block> blocks = new LinkedHashMap<>();
	private long time;
	private Difficulty difficulty = Difficulty.NORMAL;

	public World(String name, File folder) {
		this.name = name;
		this.file = new File(folder, "level.txt");
	}

	public String getName() { return name; }

	/**
	 * Always the fixed point 0.5, 64, 0.5, where a Bukkit world returns its own spawn point.
	 */
	public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

	/**
	 * Time and difficulty are only stored and shown by toString; they change nothing in this
	 * world, unlike Bukkit.
	 */
	public void setTime(long time) { this.time = time; }

	public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
	}

	public void load() throws IOException {
		if (!file.exists()) return;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			Block block = getBlockAt(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
			block.setType(Material.valueOf(f[3]));
			BlockState state = block.getState();
			for (int i = 4; i < f.length; i++) {
				if (state instanceof Sign) ((Sign) state).setLine(i - 4, f[i]);
				else if (!f[i].equals("-")) ((InventoryHolder) state).getInventory().setItem(i - 4, new ItemStack(Material.valueOf(f[i])));
			}
			state.update();
		}
	}

	public void save() throws IOException {
		List<String> lines = new ArrayList<>();
		for (Block block : blocks.values()) {
			if (block.getType() == Material.AIR) continue;
			StringBuilder line = new StringBuilder(block.getX() + "\t" + block.getY() + "\t" + block.getZ() + "\t" + block.getType());
			BlockState state = block.getState();
			if (state instanceof Sign)
				for (int i = 0; i < 4; i++) line.append('\t').append(((Sign) state).getLine(i));
			if (state instanceof InventoryHolder) {
				Inventory inventory = ((InventoryHolder) state).getInventory();
				for (ItemStack item : inventory.getContents()) line.append('\t').append(item == null ? "-" : item.getType().name());
			}
			lines.add(line.toString());
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() { return name + " (time " + time + ", " + difficulty + ")"; }
}
