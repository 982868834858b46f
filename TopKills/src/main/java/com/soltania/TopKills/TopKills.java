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
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Kills live in the map by UUID and in the data file under "<uuid>.kills"; every change writes
 * both.
 */
public class TopKills implements Listener {

	//Get main class instance
	public Main instance;
	
	//Keys stored in the data file
	public Set<String> players;
	
	//Map of players' kills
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

	//Receive instance of Main class
	public TopKills(Main instance) {
		this.instance = instance;
	}

	//Starts up plugin
	public void init() {
		if (instance != null) {
			//Make sure the config is saved
			instance.getConfig().options().copyDefaults(true);
			instance.saveConfig();

			instance.getData().options().copyDefaults(true);
			instance.save();

			//Get all keys in the data file
			players = instance.getData().getKeys(true);
			if (players == null) {
				players = new HashSet<String>();	
			}
			if (players != null) {
				//Put the offline player's kills in the Map
				for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
					// Only players the server knows are loaded; a UUID that is only in the data
					// file stays out of the map, and off the leaderboard, until resetAllKills puts
					// it in.
					if (players.contains(p.getUniqueId().toString())) {
						kills.put(p.getUniqueId(), instance.getData().getInt(p.getUniqueId().toString() + ".kills"));
					} else {
						//If they are not in the yaml file, create it and make their data.
						kills.put(p.getUniqueId(), 0);
						instance.getData().set(p.getUniqueId() + ".kills", 0);
						// Keep players in step with the file so later lookups find this player.
						players.add(p.getUniqueId().toString());
					}
				}
			} 
			
			//Get data from the config.yml file
			topNum = instance.getConfig().getInt("number-of-players-to-show");		
			numColor = instance.getConfig().getString("color-of-number");
			playerColor = instance.getConfig().getString("color-of-player-name");
			arrowColor = instance.getConfig().getString("color-of-arrow");
			killValueColor = instance.getConfig().getString("color-of-kill-value");
			topBorderColor = instance.getConfig().getString("color-of-top-border");
			titleColor = instance.getConfig().getString("color-of-title");
			title = instance.getConfig().getString("title");
			borders = instance.getConfig().getString("borders");

			//Save the data
			instance.saveData();
			instance.save();
		}
	}

	//Listen to player join and register them in the kills Map
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (players != null) {
			if (players.contains(e.getPlayer().getUniqueId().toString())) {
				Player p = e.getPlayer();
				UUID pUuid = p.getUniqueId();
				// A returning player's map value is replaced by the value in the data file.
				kills.put(pUuid, instance.getData().getInt(pUuid.toString() + ".kills"));
			} else {
				instance.getData().set(e.getPlayer().getUniqueId().toString() + ".kills", 0);
				kills.put(e.getPlayer().getUniqueId(), 0);
				players.add(e.getPlayer().getUniqueId().toString());
			}
		}
		instance.saveData();
		instance.save();
	}

	//Listen to a person's death. If that death was at the hands of a person, increase the killer's kill amount by one
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = e.getEntity();
			if (p.getKiller() instanceof Player) {
				Player k = p.getKiller();
				UUID kUuid = k.getUniqueId();
				// The killer must already be in the map, added on join or in init, or unboxing
				// null throws.
				kills.put(kUuid, kills.get(kUuid) + 1);
				instance.saveData();
				instance.save();
				
			}
		}
	}

	//Save data when someone leaves
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		instance.saveData();
		instance.save();
	}

	//get the entry sets of the Map, and sort them. Then initiate 
	//showing tops to the player.
	public void showTops(final Player p) {
		int count = 1;
		// Sorted by kills, highest first; the sort is stable, so ties keep the HashMap's order,
		// which is not defined.
		Object[] entries = kills.entrySet().toArray();
		Arrays.sort(entries, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Map.Entry<UUID, Integer>) o2).getValue()
						.compareTo(((Map.Entry<UUID, Integer>) o1).getValue());
			}
		});
		p.sendMessage(topBorderColor + borders);
		p.sendMessage(" ");
		p.sendMessage("               " + titleColor + title + "                ");
		p.sendMessage(" ");
		for (Object entry : entries) {
			// Entries past topNum are skipped; a topNum of 0 or less lists nobody.
			if (count <= topNum) {
				// For example "#2 Bob >> 1 kill", with the colour codes before each part.
				p.sendMessage(numColor + "#" + Integer.toString(count) + " " + playerColor + Bukkit.getOfflinePlayer(((Map.Entry<UUID, Integer>) entry).getKey()).getName() + arrowColor + " >> " + killValueColor + ((Map.Entry<UUID, Integer>) entry).getValue() + plural(((Map.Entry<UUID, Integer>) entry).getValue()));
				count++;
			}
		}
		p.sendMessage("                  ");
		p.sendMessage(topBorderColor + borders);
	}

	//Decide whether to use the singular or plural form
	public String plural(int value) {
		// Only exactly 1 is singular, so 0 gives " kills".
		if (value == 1) {
			return " kill";
		} else {
			return " kills";
		}
	}

	//Get player data, then reset it in their entry and the entries.
	//If the sender is a console, we cannot send a message with the player object, so it is made to be null, then
	//set to whatever it needs to be.
	public void resetKills(String pString, Player s) {
		OfflinePlayer p = Bukkit.getOfflinePlayer(pString);
		if (p != null) {
			// A name the data file does not know is reported as not found, because the lookup is
			// by the UUID this name gives.
			if (players.contains(p.getUniqueId().toString())) {
				instance.getData().set(p.getUniqueId().toString() + ".kills", 0);
				kills.put(p.getUniqueId(), 0);
				instance.saveData();
				instance.save();
				if (s != null) {
					s.sendMessage(ChatColor.RED + "Reset " + ChatColor.BLUE + p.getName() + "'s " + ChatColor.RED + "kills.");
				} else {
					System.out.println("Reset kills on " + p.getName());
				}
			} else {
				if (s != null) {
					s.sendMessage(ChatColor.RED + "Could not find " + ChatColor.BLUE + p.getName());
				} else {
					System.out.println("Could not find " + p.getName());
				}
			}
		} else {
			if (s != null) {
				s.sendMessage(ChatColor.RED + "Could not find that player");
			} else {
				System.out.println("Could not find that player");
			}
		}
	}

	//Same process as above, except this can be used to directly set the player's kills value in the kills Map
	public void setKills(String pString, Player s, String numString) {
		Integer num = null;
		OfflinePlayer p = Bukkit.getOfflinePlayer(pString);
		if (p != null) {
			if (players.contains(p.getUniqueId().toString())) {
				// Signs are accepted, so "-3" sets -3; words or values outside int range leave num
				// null, so nothing is written.
				try {
					num = Integer.parseInt(numString);
				} catch (Exception e) {
					if (s != null) {
						s.sendMessage(ChatColor.RED + "That isn't a number.");
					} else {
						System.out.println("That isn't a number.");
					}
				}
				if (num != null) {
					instance.getData().set(p.getUniqueId().toString() + ".kills", num);
					kills.put(p.getUniqueId(), num);
					instance.saveData();
					instance.save();
					if (s != null) {
						s.sendMessage(ChatColor.RED + "Set " + ChatColor.BLUE + p.getName() + "'s " + ChatColor.RED + "kills to " + Integer.toString(num));
					} else {
						System.out.println("Set kills for " + p.getName());
					}
				}
			} else {
				if (s != null) {
					s.sendMessage(ChatColor.RED + "Could not find " + ChatColor.BLUE + p.getName());
				} else {
					System.out.println("Could not find " + p.getName());
				}
			}
		} else {
			if (s != null) {
				s.sendMessage(ChatColor.RED + "Could not find that player");
			} else {
				System.out.println("Could not find that player");
			}
		}
	}


	//Go through each player who has a key in the save yaml, then reset their kills. At the same time do this in the Map.
	public void resetAllKills(Player s) {
		for (String pUuidString : players) {
			// Both "<uuid>" and "<uuid>.kills" become the same UUID, so each player is written
			// twice with the same 0; UUID.fromString throws on any other key shape.
			instance.getData().set(pUuidString.replace(".kills", "") + ".kills", 0);
			kills.put(UUID.fromString(pUuidString.replace(".kills", "")), 0);
			instance.saveData();
			instance.save();
		}
		// s must not be null; only the player path in Commands calls this.
		s.sendMessage(ChatColor.RED + "Reset all kills.");
	}
}
