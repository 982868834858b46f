/*
 * Routes the plugin's chat commands to TopKills after checking the sender type and permissions.
 * The leaderboard command works only for players; reset and set kills also run from the console,
 * without a permission check, passing null as the reply target. Resetting all kills takes two
 * steps: /resetallkills sets a per-player flag and starts a countdown, and /confirm acts only
 * while that flag is true. The countdown, the flag map and the last requester are shared fields,
 * so each new request restarts the timer state.
 */
package com.soltania.TopKills;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class Commands implements CommandExecutor {
   
	private Main instance;
	private TopKills topKills;
	
	private Permission lb = new Permission("topkills.leaderboard");
	private Permission edit = new Permission("topkills.edit");
	
	/**
	 * Holds each player's pending reset request: true means /confirm will reset all kills, while
	 * false or absent means it is refused.
	 */
	private Map<Player, Boolean> confirm = new HashMap<Player, Boolean>();
	/**
	 * Only this single player is cleared when the countdown ends, so it always holds the most
	 * recent player to run /resetallkills.
	 */
	private Player confirmPlayer;
	
	//Receive instances of Main and TopKills
	public Commands(Main instance, TopKills topKills) {
		this.instance = instance;
		this.topKills = topKills;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//Leaderboard commands
		if (cmd.getName().equalsIgnoreCase("topkills") || cmd.getName().equalsIgnoreCase("lb") || cmd.getName().equalsIgnoreCase("leaderboard")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission(lb)) {
					topKills.showTops(p);
					return true;	
				} else {
					p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
					return true;	
				}
			} else {
				System.out.println("Only players can execute the command /lb!");	
				return true;	
			}
		}
		//Reset kills commands
		if (cmd.getName().equalsIgnoreCase("resetkills")) {
			if (sender instanceof Player) {
				if (((Player) sender).hasPermission(edit)) {
					if (args.length >= 1) {
						// The sender is passed so TopKills can reply in chat; the console path
						// below passes null so TopKills prints to standard output instead.
						topKills.resetKills(args[0], (Player) sender);	
					} else {
						sender.sendMessage(ChatColor.RED + "Not enough arguments.");	
					}
					return true;	
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");	
					return true;	
				}
			} else {
				// Console senders skip the edit permission check and act directly.
				if (args.length >= 1) {
					topKills.resetKills(args[0], null);	
				} else {
					System.out.println("Not enough arguments.");	
				}
				return true;	
			}
		}
		//Set kills command
		if (cmd.getName().equalsIgnoreCase("setkills")) {
			if (sender instanceof Player) {
				if (((Player) sender).hasPermission(edit)) {
					if (args.length >= 2) {
						topKills.setKills(args[0], (Player) sender, args[1]);	
					} else {
						sender.sendMessage(ChatColor.RED + "Not enough arguments.");	
					}
					return true;	
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");	
					return true;	
				}
			} else {
				if (args.length >= 2) {
					topKills.setKills(args[0], null, args[1]);	
				} else {
					System.out.println("Not enough arguments.");	
				}
				return true;	
			}
		}
		//Reset and confirm all kills commands
		if (cmd.getName().equalsIgnoreCase("resetallkills")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission(edit)) {
					// The flag is set before the timer starts, so the request is live right away.
					confirm.put(p, true);
					confirmPlayer = p;
					timer();
					p.sendMessage(ChatColor.RED + "Are you sure you want to reset all kills? If you are, type /confirm. If not, don't do anything.");
				} else {
					p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");	
				}
			} else {
				System.out.println("Only players can use that command.");	
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("confirm")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission(edit)) {
					// Checking for null first keeps the unboxing in the next comparison from
					// failing for a player who never ran /resetallkills.
					if (confirm.get(p) != null) {
						if (confirm.get(p) == true) {
							topKills.resetAllKills(p);
							// Clearing the flag makes one confirmation reset kills only once.
							confirm.put(p, false);
						} else {
							p.sendMessage(ChatColor.RED + "You cannot use that command right now.");
						}
					} else {
						p.sendMessage(ChatColor.RED + "You cannot use that command right now.");
					}
				} else {
					p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");	
				}
			}
			return true;
		}
		//Return false if not registered
		return false;
	}
	
	//Confirm time remaining
	int time = 0;
	int timerID;
	
	//Start timer on appropriate command so to give the player only a limited amount of time to confirm.
	public void timer() {
		// The repeating task runs first after 20 ticks and then every 20 ticks, so time drops 10,
		// 9 … 0 and expires on the tenth run, about ten seconds at 20 ticks per second.
		time = 10;
		timerID = instance.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new Runnable() {
            
            //The timer
            @Override
            public void run() {
            	time--;
            	if (time <= 0) {
            		confirm.put(confirmPlayer, false);
            		// Cancelling by stored ID stops this task; timerID is overwritten each time
            		// timer() is called.
            		Bukkit.getScheduler().cancelTask(timerID);
            	}
            }
            //Run once a second
        }, 20L, 20L);
	}
}
