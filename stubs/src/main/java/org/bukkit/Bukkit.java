// Stand-in for Bukkit's static access to the one running server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	public static void setServer(Server server) { Bukkit.server = server; }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static Logger getLogger() { return server.getLogger(); }
}
