//Stand-in for Bukkit's ChatColor (stubs/): the colours that the plugin uses, as § codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
