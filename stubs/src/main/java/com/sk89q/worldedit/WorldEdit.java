// Stand-in for WorldEdit: a session per player name.
package com.sk89q.worldedit;

import java.util.HashMap;
import java.util.Map;

public class WorldEdit {
	private final Map<String, LocalSession> sessions = new HashMap<>();

	public LocalSession getSession(String player) { return sessions.computeIfAbsent(player, name -> new LocalSession()); }
}
