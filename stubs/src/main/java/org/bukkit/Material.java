// Stand-in for the Bukkit API's Material: the item and block types the plug-in uses.
package org.bukkit;

public enum Material {
	WOOL, INK_SACK, STAINED_GLASS_PANE, COAL, REDSTONE, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, EYE_OF_ENDER, ENDER_PEARL, AIR
}
