/*
 * Plugin entry point that creates TopKills as both the event listener and the holder of kill
 * counts, registers Commands for three command names and stores counts in playerdata.yml in the
 * data folder. onEnable builds TopKills before Commands because Commands keeps that reference, and
 * it registers handlers before init fills the map. Counts move from the in-memory map into the
 * shared YamlConfiguration through saveData, and reach disk only through save; getData reloads the
 * file into that same object on each call.
 */
package com.soltania.TopKills;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public TopKills topKills;
	public Commands commands;
	public File dataFile = new File(getDataFolder(), "playerdata.yml");

	YamlConfiguration data = new YamlConfiguration();

	public void onEnable() {
		topKills = new TopKills(this);
		commands = new Commands(this, topKills);

		registerCommands();
		registerEvents();

		topKills.init();
	}

	public void onDisable() {
		saveData();
	}

	/**
	 * Creates an empty file when none exists, so the first load reads an empty document. I/O and
	 * parse errors are printed rather than thrown, and the shared object is returned either way.
	 */
	public YamlConfiguration getData() {
		if (dataFile.exists()) {
			try {
				data.load(dataFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dataFile.createNewFile();
				try {
					data.load(dataFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Only fills the YAML object, so callers follow it with save(). Offline players are copied
	 * only when their UUID string is in the key set read at init, while each online player is
	 * always written.
	 */
	public void saveData() {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
			UUID pUuid = p.getUniqueId();
			if (topKills.players != null) {
				if (topKills.players.contains(pUuid.toString())) {
					data.set(pUuid.toString() + ".kills",
							topKills.kills.get(pUuid));
				}
			}
		}

		for (Player p : Bukkit.getOnlinePlayers()) {
			UUID pUuid = p.getUniqueId();
			data.set(pUuid.toString() + ".kills", topKills.kills.get(pUuid));
		}
	}

	public void save() {
		if (dataFile.exists()) {
			try {
				data.save(dataFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dataFile.createNewFile();
				try {
					data.save(dataFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(topKills, this);
	}

	public void registerCommands() {
		getCommand("topkills").setExecutor(commands);
		getCommand("lb").setExecutor(commands);
		getCommand("leaderboard").setExecutor(commands);
	}

	public TopKills getTopKillsClass() {
		return topKills;
	}
}
