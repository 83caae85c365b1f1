// Stand-in for Bukkit's BlockPhysicsEvent: the plugin registers a handler for it that does nothing.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event {}
