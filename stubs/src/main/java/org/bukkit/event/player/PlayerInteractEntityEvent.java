// Stand-in for Bukkit's PlayerInteractEntityEvent: the plugin registers a handler for it that does nothing.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerInteractEntityEvent extends Event {}
