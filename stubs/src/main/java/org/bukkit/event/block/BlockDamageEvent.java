// Stand-in for Bukkit's BlockDamageEvent: the plugin registers a handler for it that does nothing.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockDamageEvent extends Event {}
