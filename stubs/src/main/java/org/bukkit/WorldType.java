// Stand-in for Bukkit's world types.
package org.bukkit;

public enum WorldType { NORMAL }
