// Stand-in for the Bukkit API's ChatColor: the colours the plug-in uses, as Minecraft's '§' codes.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), BOLD('l'), WHITE('f'), GREEN('a'), RED('c'), AQUA('b'), DARK_GRAY('8');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
