// Stand-in for Bukkit's potion effect types.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOW, JUMP, REGENERATION, DAMAGE_RESISTANCE, FIRE_RESISTANCE, INVISIBILITY }
