// Stand-in for Bukkit's click actions.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
