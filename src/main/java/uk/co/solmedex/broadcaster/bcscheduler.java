package uk.co.solmedex.broadcaster;

import java.util.List;

public class bcscheduler implements Runnable {

	private Broadcaster plugin;
	private int next = 0;

	public bcscheduler(Broadcaster plugin){
		this.plugin = plugin;
	}

	/**
	 * Broadcasts the next auto broadcast message in turn while the auto broadcaster is enabled,
	 * starting over after the last one. The list may have shrunk since the last run.
	 */
	public void run() {
		List<String> messages = plugin.messages();
		if ("true".equalsIgnoreCase(plugin.getConfig().getString("AutoBroadcaster.Enabled")) && !messages.isEmpty()) {
			// Removals can shrink the list below the saved position; starting over keeps get in
			// range.
			if (next >= messages.size()) {
				next = 0;
			}
			plugin.bc(messages.get(next));
			next++;
		}
	}
}
