// Stand-in for Bukkit's PluginManager: the plugins by name, and the @EventHandler methods of their
// listeners, called for an event of their parameter's exact class.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public PluginManager(Server server) { this.server = server; }

	public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {plugin, listener, method});
	}

	public void callEvent(Event event) {
		// Handlers run in registration order, with no EventPriority sorting as in Bukkit.
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0] != event.getClass()) continue;
			try {
				method.invoke(handler[1], event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[0]).getName(), cause);
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(Plugin plugin) {
		// onDisable runs even for a plugin never enabled and its exceptions propagate, where
		// Bukkit skips disabled plugins and logs such errors.
		plugin.onDisable();
		server.getScheduler().cancelTasks(plugin);
		handlers.removeIf(handler -> handler[0] == plugin);
	}
}
