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
    
	//Plugin components
	public TopKills topKills;
	public Commands commands;
	
	//Grab files and the yaml file configuration to save/load data.
	public File dataFile = new File(getDataFolder(), "playerdata.yml");
	
	YamlConfiguration data = new YamlConfiguration();

	@Override
	public void onEnable() {
		//Initialization which create objects
		topKills = new TopKills(this);
		commands = new Commands(this, topKills);
		//Methods needed on startup
		registerCommands();
		registerEvents();
		topKills.init();
	}
	
	@Override
	public void onDisable() {
		//Store player data in the yaml configuration on shutdown
		saveData();
	}
	
	//If the dataFile exists, load it. If it does not, create one then load it.
	public YamlConfiguration getData() {
		// On a load failure the error is only printed, and data keeps whatever it held before.
		if (dataFile.exists()) {
			try {
        		data.load(dataFile);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			return data;
		} else {
			try {
				// A newly created file is empty, so the load yields an empty configuration.
				dataFile.createNewFile();
				try {
		    		data.load(dataFile);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}		
	}
	
	//Store data in this case for each player
	//First, get all players who have ever played on the server, and for each one with data, set their kills in the yaml configuration.
	//Next, set the information for players currently on the server.
	//Writing to playerdata.yml is done by save().
	public void saveData() {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
    		UUID pUuid = p.getUniqueId();
    		if (topKills.players != null) {
    			// players is checked by UUID string, so its entries must use UUID.toString() form.
    			// The path "<uuid>.kills" nests kills under a key per player.
    			if (topKills.players.contains(pUuid.toString())) {
        			data.set(pUuid.toString() + ".kills", topKills.kills.get(pUuid));
        		}
    		}
    	}
    	// Online players are written even when absent from players. A null from kills.get makes
    	// set remove that player's path, not store a zero.
    	for (Player p : Bukkit.getOnlinePlayers()) {
    		UUID pUuid = p.getUniqueId();
    		data.set(pUuid.toString() + ".kills", topKills.kills.get(pUuid));
    	}
	}
	
	//Same process as getData() but with data.save and no set().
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
	
	
	//Register listener events to code
	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
        // topKills must implement Listener to be registered.
        pm.registerEvents(this.topKills, this);
	}
	
	//"Register" the commands which were defined in the plugin.yml to the code.
	public void registerCommands() {
		// getCommand returns null for a name missing from plugin.yml, so every name here must be
		// declared there or enabling fails.
		this.getCommand("topkills").setExecutor(commands);
		this.getCommand("lb").setExecutor(commands);
		this.getCommand("leaderboard").setExecutor(commands);
		this.getCommand("resetkills").setExecutor(commands);
		this.getCommand("setkills").setExecutor(commands);
		this.getCommand("resetallkills").setExecutor(commands);
		this.getCommand("confirm").setExecutor(commands);
	}
	
	//Return topkills class object.
	public TopKills getTopKillsClass() {
		return topKills;
	}
}
