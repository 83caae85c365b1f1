// Stand-in for Bukkit's world difficulty.
package org.bukkit;

public enum Difficulty { PEACEFUL, NORMAL }
