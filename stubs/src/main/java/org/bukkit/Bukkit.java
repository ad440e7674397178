// Stand-in for the Bukkit API's Bukkit class: hands a broadcast on to the running server, which has no players, only its console.
package org.bukkit;

public final class Bukkit {

	static Server server;

	/**
	 * Returns nothing; Bukkit's returns the recipient count.
	 */
	public static void broadcastMessage(String message) {
		server.getConsoleSender().sendMessage(message);
	}
}
