/*
 * Keeps per-player kill counts in a UUID map and prints a top-N leaderboard styled by colors and
 * text from the plugin config. The counts are loaded from the data file at init and updated on
 * joins and player kills. After each change the map is written back through Main.saveData and then
 * Main.save. The players set holds the data file's keys from init and decides whether a joining
 * player's count is read from the file or started at zero.
 */
package com.soltania.TopKills;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TopKills implements Listener {

	public Main instance;
	public Set<String> players;

	public Map<UUID, Integer> kills = new HashMap<UUID, Integer>();
	public int topNum = 10;
	public List<String> tops = new ArrayList<String>();
	public String numColor;
	public String playerColor;
	public String arrowColor;
	public String killValueColor;
	public String topBorderColor;
	public String titleColor;
	public String title;
	public String borders;

	public TopKills(Main instance) {
		this.instance = instance;
	}

	public void init() {
		if (instance != null) {
			instance.getConfig().options().copyDefaults(true);
			instance.saveConfig();
			instance.getData().options().copyDefaults(true);
			instance.save();

			// getKeys(true) includes nested paths, so the set holds both "uuid" and "uuid.kills"
			// entries; lookups use the bare UUID string.
			players = instance.getData().getKeys(true);
			if (players == null) {
				players = new HashSet<String>();
			}

			if (players != null) {
				// Each offline player the server knows gets a map entry, with zero when the file
				// has none, so later reads of the map find a value.
				for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
					if (players.contains(p.getUniqueId().toString())) {
						kills.put(p.getUniqueId(), instance.getData().getInt(
								p.getUniqueId().toString() + ".kills"));
					} else {
						kills.put(p.getUniqueId(), 0);
						instance.getData().set(p.getUniqueId() + ".kills", 0);
					}
				}
			}

			// copyDefaults(true) above fills missing config keys from the bundled defaults before
			// these reads.
			topNum = instance.getConfig().getInt("number-of-players-to-show");
			numColor = instance.getConfig().getString("color-of-number");
			playerColor = instance.getConfig().getString(
					"color-of-player-name");
			arrowColor = instance.getConfig().getString("color-of-arrow");
			killValueColor = instance.getConfig().getString(
					"color-of-kill-value");
			topBorderColor = instance.getConfig().getString(
					"color-of-top-border"); // border for above and below the
											// top
			titleColor = instance.getConfig().getString("color-of-title");
			title = instance.getConfig().getString("title");
			borders = instance.getConfig().getString("borders"); // what the
																	// topborder
																	// says
			instance.saveData();
			instance.save();
		}

	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (players != null) {
			// A returning player's stored count is reloaded. A new player gets zero in both the
			// YAML object and the map, but is not added to players.
			if (players.contains(e.getPlayer().getUniqueId().toString())) {
				Player p = e.getPlayer();
				UUID pUuid = p.getUniqueId();
				kills.put(
						pUuid,
						instance.getData().getInt(
								pUuid.toString() + ".kills"));
			} else {
				instance.getData().set(
						e.getPlayer().getUniqueId().toString() + ".kills", 0);
				kills.put(e.getPlayer().getUniqueId(), 0);
			}
		}
		instance.saveData();
		instance.save();
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = e.getEntity();
			if (p.getKiller() instanceof Player) {
				Player k = p.getKiller();
				UUID kUuid = k.getUniqueId();
				// Only deaths caused by another player count, and the new total is persisted
				// immediately.
				kills.put(kUuid, kills.get(kUuid) + 1);
				instance.saveData();
				instance.save();
			}
		}
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		instance.saveData();
		instance.save();
	}

	public void showTops(Player p) {
		int count = 1;
		Object[] entries = kills.entrySet().toArray();

		// Sorts by count, highest first; Arrays.sort on objects is stable, so ties keep HashMap
		// order, e.g. {A:3, B:7, C:3} gives B, then A and C.
		Arrays.sort(entries, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				return ((Map.Entry<UUID, Integer>) o2).getValue().compareTo(
						((Map.Entry<UUID, Integer>) o1).getValue());
			}
		});

		p.sendMessage(topBorderColor + borders);
		p.sendMessage(" ");
		p.sendMessage("               " + titleColor + title
				+ "                ");
		p.sendMessage(" ");

		for (Object e : entries) {
			// count stops growing after topNum lines, so with topNum 10 and 25 players only #1 to
			// #10 print, though the loop still visits every entry.
			if (count <= topNum) {
				p.sendMessage(numColor
						+ "#"
						+ Integer.toString(count)
						+ " "
						+ playerColor
						+ Bukkit.getOfflinePlayer(
								((Map.Entry<UUID, Integer>) e).getKey())
								.getName()
						+ arrowColor
						+ " >> "
						+ killValueColor
						+ ((Map.Entry<UUID, Integer>) e).getValue()
						+ plural((int) ((Map.Entry<UUID, Integer>) e)
								.getValue()));
				count++;
			}
		}

		p.sendMessage("                  ");
		p.sendMessage(topBorderColor + borders);

	}

	public String plural(int value) {

		// Zero and negative values also take the plural form.
		if (value == 1) { // singular if only 1 kill
			return " kill";
		}

		return " kills"; // plural otherwise
	}

}
