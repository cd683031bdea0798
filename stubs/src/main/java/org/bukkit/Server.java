// Stand-in for the Bukkit API's Server: the members the plug-in calls. standin.ConsoleServer
// implements it; a real server does in use.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	/** Every player who has joined, online or not. */
	OfflinePlayer[] getOfflinePlayers();

	void broadcastMessage(String message);

	World getWorld(String name);
}
