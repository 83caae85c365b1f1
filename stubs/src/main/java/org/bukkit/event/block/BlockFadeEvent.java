// Stand-in for Bukkit's BlockFadeEvent: the plugin registers a handler for it that does nothing.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockFadeEvent extends Event {}
