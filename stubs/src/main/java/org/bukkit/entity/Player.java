//Stand-in for Bukkit's Player (stubs/): what it is sent is printed on the console as "[name] message".
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player extends OfflinePlayer implements CommandSender {

	private Player killer;

	public Player(String name) {
		super(name);
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message.replaceAll("\u00a7.", ""));
	}

	//An op has every permission, others have none
	public boolean hasPermission(Permission permission) {
		return Bukkit.getServer().isOp(getName());
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
