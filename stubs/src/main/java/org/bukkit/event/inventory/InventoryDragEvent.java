// Stand-in for the Bukkit API's InventoryDragEvent: a player drags the cursor's item over slots.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {
	private final Player whoClicked;
	private final Inventory inventory;
	private ItemStack cursor;

	public InventoryDragEvent(Player whoClicked, Inventory inventory, ItemStack cursor) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.cursor = cursor;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The cursor the player holds after the drag. */
	public ItemStack getCursor() {
		return cursor;
	}

	public void setCursor(ItemStack cursor) {
		this.cursor = cursor;
	}
}
