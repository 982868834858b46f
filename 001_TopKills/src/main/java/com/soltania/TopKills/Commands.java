/*
 * Answers the three leaderboard command names by checking the sender for the leaderboard
 * permission and, when it is held, asking TopKills to print the ranking to that player; otherwise
 * a red refusal is sent.
 */
package com.soltania.TopKills;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class Commands implements CommandExecutor{

	private Main instance;
	private TopKills topKills;
	private Permission perm = new Permission("topkills.leaderboard");
	
	public Commands(Main instance, TopKills topKills){
		this.instance = instance;
		this.topKills = topKills;
	}
	
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
       if(cmd.getName().equalsIgnoreCase("topkills") || cmd.getName().equalsIgnoreCase("lb") || cmd.getName().equalsIgnoreCase("leaderboard")){
          Player p = (Player) sender;
          if(p.hasPermission(perm)){
        	  topKills.showTops(p);
        	  return true;
          } else {
        	  p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
        	  // Returning false here also makes Bukkit show the command's usage text after the
        	  // refusal.
        	  return false;
          }
       }
       return false;
    }
}
