// Stand-in for the Multiverse-Core plugin.
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MVWorldManager;

import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {
	/**
	 * A class here; Multiverse's MVWorldManager is an interface.
	 */
	private final MVWorldManager worldManager = new MVWorldManager(this);

	public MVWorldManager getMVWorldManager() { return worldManager; }
}
