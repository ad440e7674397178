/*
 * Plugin entry point for server-wide broadcasts. On enable it writes the default config if none
 * exists, registers bcCommands for /bc, reads the interval and schedules bcscheduler on the main
 * thread. pformat and bc build prefixed, colour-coded broadcasts.
 */
package uk.co.solmedex.broadcaster;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Broadcaster extends JavaPlugin {

	// Seconds between automatic broadcasts
	public long Interval = 10;

	private bcscheduler bcscheduler = new bcscheduler(this);
	@Override
	public void onEnable() {
		getLogger().info("Boss Broadcast is now Enabled!");
		saveDefaultConfig();
		getCommand("bc").setExecutor(new bcCommands(this));
		Interval = getConfig().getLong("AutoBroadcaster.Interval");
		BukkitScheduler scheduler = getServer().getScheduler();
		// Bukkit runs 20 ticks per second, so an Interval of 10 gives a 200-tick delay and period;
		// the value is read only here.
		scheduler.scheduleSyncRepeatingTask(this, bcscheduler, Interval * 20, Interval * 20);
	}

	@Override
	public void onDisable() {
		getLogger().info("Boss Broadcast is now Disabled!");
	}

	public String pformat(){
		return getConfig().getString("General.Prefix") + " &" + getConfig().getString("General.DefaultTextColor");
	}

	public void bc(String mainmsg){
		String bcmsg = pformat() + mainmsg;
		Bukkit.broadcastMessage(bcmsg.replaceAll("&", "§"));
	}
	
	public List<String> messages(){
		return getConfig().getStringList("AutoBroadcaster.Messages");
	}
}
