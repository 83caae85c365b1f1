// Stand-in for Bukkit's BlockRedstoneEvent: the plugin registers a handler for it that does nothing.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockRedstoneEvent extends Event {}
