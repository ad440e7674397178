// Stand-in for the Bukkit API's chat colours: only those the plug-in uses.
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
