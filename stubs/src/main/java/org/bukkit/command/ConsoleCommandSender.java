// Stand-in for Bukkit's console sender: its messages are printed as they are.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	private final Server server;

	public ConsoleCommandSender(Server server) { this.server = server; }

	@Override
	public void sendMessage(String message) { server.print(message); }

	@Override
	public Server getServer() { return server; }
}
