// Stand-in for the Bukkit API's Player: the members the plug-in calls. standin.ConsolePlayer
// implements it.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public interface Player extends OfflinePlayer, CommandSender {
	void openInventory(Inventory inventory);

	/** The block the player looks at; transparent null means only air is looked through. */
	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	void setItemOnCursor(ItemStack item);
}
