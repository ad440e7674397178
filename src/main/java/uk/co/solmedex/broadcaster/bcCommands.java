/*
 * Handles /bc subcommands. The first argument picks a branch, and each branch checks its own
 * bossbroadcast permission before it edits and saves the AutoBroadcaster config section, lists the
 * stored messages, or broadcasts text. The interval is read only when the plugin enables, so the
 * interval branch tells the sender to reload the server. With no arguments the version is shown,
 * and any first word that matches no subcommand is broadcast as part of a message.
 */
package uk.co.solmedex.broadcaster;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class bcCommands implements CommandExecutor {
	
	private Broadcaster plugin;

	public bcCommands(Broadcaster plugin){
		this.plugin = plugin;
	}

	/**
	 * Returns true once a reply is sent, so Bukkit shows its usage text only for the false cases
	 * at the end.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		
		if (args.length > 0){
			// If the command name is not bc, control skips the branches and reaches the final
			// return false.
			if (cmd.getName().equalsIgnoreCase("bc")) {
				// Subcommand names are compared ignoring case, so "Reload" and "RELOAD" both
				// match.
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("bossbroadcast.reload")) {
						plugin.reloadConfig();
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Config reloaded!");
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("help")) {
					if (sender.hasPermission("bossbroadcast.help")) {
						sender.sendMessage(ChatColor.RED + "===" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "===");
						sender.sendMessage(ChatColor.AQUA + "/bc -" + ChatColor.RED + " Show version.");
						sender.sendMessage(ChatColor.AQUA + "/bc help -" + ChatColor.RED + " Brings up the command list.");
						sender.sendMessage(ChatColor.AQUA + "/bc <message> -" + ChatColor.RED + " Broadcasts a message to the whole server.");
						sender.sendMessage(ChatColor.AQUA + "/bc reload -" + ChatColor.RED + " Reloads the plugin.");
						sender.sendMessage(ChatColor.AQUA + "/bc list -" + ChatColor.RED + " Lists auto broadcast messages.");
						sender.sendMessage(ChatColor.AQUA + "/bc add <message> -" + ChatColor.RED + " Adds an auto broadcast.");
						sender.sendMessage(ChatColor.AQUA + "/bc remove <ID> -" + ChatColor.RED + " Removes an auto broadcast from the list.");
						sender.sendMessage(ChatColor.AQUA + "/bc enable -" + ChatColor.RED + " Enables the auto broadcaster.");
						sender.sendMessage(ChatColor.AQUA + "/bc disable -" + ChatColor.RED + " Disables the auto broadcaster.");
						sender.sendMessage(ChatColor.AQUA + "/bc interval <#> -" + ChatColor.RED + " Set interval between auto broadcasts in seconds.");
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("Interval")) {
					if (sender.hasPermission("bossbroadcast.interval")) {
						if (args.length == 1) {
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Please enter a number as an interval.");
						} else if (args[1].matches("\\d{1,9}")) {
							// Only the config value is stored and saved; the running repeating
							// task keeps the period it was scheduled with in onEnable.
							plugin.getConfig().set("AutoBroadcaster.Interval", Integer.parseInt(args[1]));
							plugin.saveConfig();
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Interval successfully changed to " + args[1] + " seconds.");
							sender.sendMessage(ChatColor.AQUA + "Please reload your server for changes to take affect.");
						} else {
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Please enter a number as an interval.");
						}
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("enable")) {
					if (sender.hasPermission("bossbroadcast.enable")) {
						// The flag is stored as the text "true" rather than a boolean, and the
						// disable branch stores "false" the same way.
						plugin.getConfig().set("AutoBroadcaster.Enabled", "true");
						plugin.saveConfig();
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Auto Broadcaster successfully enabled.");
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("disable")) {
					if (sender.hasPermission("bossbroadcast.disable")) {
						plugin.getConfig().set("AutoBroadcaster.Enabled", "false");
						plugin.saveConfig();
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Auto Broadcaster successfully disabled.");
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("list")) {
					if (sender.hasPermission("bossbroadcast.list")) {
						List<String> list = plugin.getConfig().getStringList("AutoBroadcaster.Messages");
						// i is the 1-based ID shown next to each message, which is the number the
						// remove branch expects.
						int i = 1;
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Automatic Broadcast Messages:");
						// The default colour code is put before each message, and every & in both
						// the colour and the message is turned into § so the stored colour codes
						// render.
						String col = "&" + plugin.getConfig().getString("General.DefaultTextColor");
						for (String s : list) {
							sender.sendMessage(ChatColor.AQUA + String.valueOf(i) + ChatColor.RED + " - " + col.replaceAll("&", "§") + s.replaceAll("&", "§"));
							i++;
						}
						// Returning here skips the permission message below, which is reached only
						// when the sender lacks bossbroadcast.list.
						return true;
					}
					sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
				} else if (args[0].equalsIgnoreCase("add")) {
					if (sender.hasPermission("bossbroadcast.add")) {
						// With no message text the usage hint is sent and control falls through to
						// return true after the branches.
						if (args.length == 1) {
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Please use the format /bc add <Message>.");
						} else {
							// Joins the words after "add" with single spaces, so "/bc add Hello
							// world" is stored as "Hello world".
							StringBuilder msg = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								msg.append(args[i]);
								if (i < args.length -1){
									msg.append(" ");
								}
							}
							String bcmsg = msg.toString();
							List<String> list = plugin.getConfig().getStringList("AutoBroadcaster.Messages");
							list.add(bcmsg);
							// The list with the new message is set back under the same key before
							// saveConfig writes it to the config file.
							plugin.getConfig().set("AutoBroadcaster.Messages", list);
							plugin.saveConfig();
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Broadcast successfully added.");
							return true;
						}
						
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (sender.hasPermission("bossbroadcast.remove")) {
						// Exactly one ID is required; "/bc remove" or "/bc remove 1 2" gets the
						// format hint.
						if (args.length == 2) {
							List<String> list = plugin.getConfig().getStringList("AutoBroadcaster.Messages");
							// IDs shown by '/bc list' start at 1
							if (args[1].matches("\\d{1,9}") && Integer.parseInt(args[1]) > 0 && Integer.parseInt(args[1]) - 1 < list.size()) {
								// The int argument selects removal by index, so ID 3 removes the
								// element at index 2.
								list.remove(Integer.parseInt(args[1]) - 1);
								plugin.getConfig().set("AutoBroadcaster.Messages", list);
								plugin.saveConfig();
								sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Broadcast successfully removed.");
							} else {
								sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Please enter a number from '/bc list' as an ID.");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "Please use the format /bc remove <ID>");
						}
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				} else {
					// Any first word that is not a subcommand is treated as the start of the
					// message, so all arguments from index 0 are joined.
					if (sender.hasPermission("bossbroadcast.bc")) {
						StringBuilder msg = new StringBuilder();
						for (int i = 0; i < args.length; i++) {
							msg.append(args[i]);
							if (i < args.length -1){
								msg.append(" ");
							}
						}
						// The message is the configured prefix, a space and the default colour
						// code, then the text. For "/bc hi &aall" the result is the prefix, " &",
						// the colour letter and "hi &aall", with every & then replaced by §,
						// including those the sender typed.
						String bcmsg = plugin.pformat() + msg;
						Bukkit.broadcastMessage(bcmsg.replaceAll("&", "§"));
					} else {
						sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
					}
				}
				return true;
			}
		} else {
			// With no arguments, a sender holding bossbroadcast.version sees the version; a sender
			// without it gets the permission message and false.
			if (sender.hasPermission("bossbroadcast.version")) {
				sender.sendMessage(ChatColor.AQUA + "BossBroadcast - " + ChatColor.RED + "Version 1.0.1");
				return true;
			} else {
				sender.sendMessage(ChatColor.RED + "[" + ChatColor.AQUA + "BossBroadcast" + ChatColor.RED + "] " + ChatColor.AQUA + "You don't have permission to perform this command.");
			}
		}
		// Reached when a permission check fails with no arguments or when the command name is not
		// bc; returning false makes Bukkit show the usage text.
		return false;
	}
}
