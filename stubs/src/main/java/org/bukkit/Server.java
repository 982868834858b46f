//Stand-in for a Bukkit server (stubs/): loads one plugin, hands it players' actions and typed commands,
//and ticks 20 times a second. Its folder keeps the names of everyone who joined in players.txt.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final File names;
	final Set<String> known = new LinkedHashSet<String>();
	final Map<String, Player> online = new LinkedHashMap<String, Player>();
	/**
	 * Ops are held only in memory here and are gone after a restart, whereas a Bukkit server keeps
	 * them in ops.json.
	 */
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender console = message -> System.out.println(message.replaceAll("\u00a7.", ""));
	private BukkitScheduler scheduler = new BukkitScheduler();
	private PluginManager pluginManager = new PluginManager();
	private ClassLoader loader;
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public Server(File folder) throws IOException {
		this.folder = folder;
		names = new File(folder, "players.txt");
		if (names.exists()) {
			known.addAll(Files.readAllLines(names.toPath()));
		}
		// Each new Server replaces the static server, whereas Bukkit.setServer throws if a server
		// is already set.
		Bukkit.server = this;
	}

	public File getFolder() {
		return folder;
	}

	//plugin.yml of the plugin being loaded
	public Map<String, Object> getDescription() {
		return description;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	//Read plugin.yml, create its main class and enable it
	public void load(ClassLoader loader) throws Exception {
		this.loader = loader;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
	}

	//Disable the plugin; its listeners and tasks go with it
	public void disable() {
		plugin.onDisable();
		scheduler = new BukkitScheduler();
		pluginManager = new PluginManager();
	}

	public void tick() {
		scheduler.tick();
	}

	//Handle one console line; false once the server stops
	public boolean console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				Player player = new Player(words[1]);
				if (known.add(words[1])) {
					Files.write(names.toPath(), known);
				}
				online.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				player(words[1]);
				pluginManager.callEvent(new PlayerQuitEvent());
				online.remove(words[1]);
				break;
			case "kill":
				Player victim = player(words[2]);
				victim.setKiller(player(words[1]));
				pluginManager.callEvent(new PlayerDeathEvent(victim));
				break;
			case "op":
				ops.add(words[1]);
				break;
			case "as":
				command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "reload":
				disable();
				load(loader);
				break;
			case "stop":
				disable();
				return false;
			default:
				command(console, words);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private Player player(String name) {
		Player player = online.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	//A command that plugin.yml doesn't name is unknown
	private void command(CommandSender sender, String[] words) {
		Command command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			// The executor's result is ignored here, whereas Bukkit sends the command's usage
			// message when the executor returns false.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	//java -jar server.jar <plugin jar>: the current folder is the server's; console lines come from standard input
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		//Tick on time, whether or not a line comes
		for (long next = System.nanoTime();;) {
			String line = lines.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
			if (line != null && !server.console(line)) {
				return;
			}
			if (System.nanoTime() >= next) {
				server.tick();
				next += 50000000L;
			}
		}
	}
}
