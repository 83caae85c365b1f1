// Stand-in for Bukkit's ConfigurationSection: values by key, a map value being a section of its own.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.util.Vector;

/**
 * A path is one literal key, so "a.b" never reaches into a child section as it would in Bukkit.
 */
public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * deep is ignored; Bukkit adds the nested keys when it is true.
	 */
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

	public void set(String path, Object value) {
		if (value == null) values.remove(path);
		else values.put(path, value);
	}

	public Object get(String path) { return values.get(path); }

	public boolean isSet(String path) { return values.containsKey(path); }

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		values.put(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = values.get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public boolean isConfigurationSection(String path) { return getConfigurationSection(path) != null; }

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		if (values.get(path) instanceof List)
			for (Object value : (List<?>) values.get(path))
				if (value instanceof Number) list.add(((Number) value).intValue());
		return list;
	}

	/** Reads a vector saved as a section with x, y and z. */
	public Vector getVector(String path) {
		ConfigurationSection section = getConfigurationSection(path);
		return section == null ? null : new Vector(section.getDouble("x"), section.getDouble("y"), section.getDouble("z"));
	}
}
