// Stand-in for Vault's Economy service: the members the plug-in calls. standin.MemoryEconomy
// implements it; in use, a Vault economy plug-in registers the real one.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	void withdrawPlayer(OfflinePlayer player, double amount);

	void depositPlayer(OfflinePlayer player, double amount);
}
