//Stand-in for Bukkit's JavaPlugin (stubs/): the data folder, config.yml and commands of the plugin that the server loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private final Server server = Bukkit.getServer();
	private final File dataFolder;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private YamlConfiguration config;

	//Set from the plugin.yml that the server is loading, before the subclass's fields
	public JavaPlugin() {
		Map<String, Object> description = server.getDescription();
		dataFolder = new File(server.getFolder(), "plugins/" + description.get("name"));
		// A plugin.yml without commands throws here, unlike Bukkit.
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	//A command that plugin.yml names, else null
	public Command getCommand(String name) {
		return commands.get(name);
	}

	//config.yml of the data folder, with the plugin's own config.yml as its defaults
	public YamlConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			YamlConfiguration defaults = new YamlConfiguration();
			// A missing config.yml resource throws here; Bukkit then has no defaults.
			try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8)) {
				defaults.load(reader);
				config.setDefaults(defaults);
				File file = new File(dataFolder, "config.yml");
				if (file.exists()) {
					config.load(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
