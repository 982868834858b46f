//Stand-in for Bukkit's Permission (stubs/): a permission that a plugin creates, which defaults to op.
package org.bukkit.permissions;

public class Permission {

	private final String name;

	/**
	 * Keeps only the name, unlike Bukkit's.
	 */
	public Permission(String name) {
		this.name = name;
	}
}
