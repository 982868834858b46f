//Stand-in for the Bukkit API (stubs/): static access to the running server stand-in.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	//Everyone who ever joined, also in an earlier run
	public static OfflinePlayer[] getOfflinePlayers() {
		return server.known.stream().map(OfflinePlayer::new).toArray(OfflinePlayer[]::new);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	public static OfflinePlayer getOfflinePlayer(UUID uniqueId) {
		for (OfflinePlayer p : getOfflinePlayers()) {
			if (p.getUniqueId().equals(uniqueId)) {
				return p;
			}
		}
		return new OfflinePlayer(null, uniqueId);
	}

	//A name never seen gives a player who has not played
	public static OfflinePlayer getOfflinePlayer(String name) {
		// Unlike Bukkit, never returns the online Player of that name.
		return new OfflinePlayer(name);
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
