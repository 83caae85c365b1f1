// Stand-in for Bukkit's PotionEffect.
package org.bukkit.potion;

/**
 * Holds only a type, unlike Bukkit's, which also has a duration and amplifier.
 */
public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type) { this.type = type; }

	public PotionEffectType getType() { return type; }

	@Override
	public String toString() { return type.name(); }
}
