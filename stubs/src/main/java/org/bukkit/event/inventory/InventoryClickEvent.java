// Stand-in for the Bukkit API's InventoryClickEvent: a player clicks a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory inventory;
	private final ItemStack currentItem;
	private final ItemStack cursor;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, ItemStack currentItem, ItemStack cursor) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.currentItem = currentItem;
		this.cursor = cursor;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The item in the clicked slot, or null for an empty one. */
	public ItemStack getCurrentItem() {
		return currentItem;
	}

	/** The item on the cursor, air when it holds nothing. */
	public ItemStack getCursor() {
		return cursor;
	}
}
