// Stand-in for the Bukkit API's Bukkit class: hands a broadcast on to the running server.
package org.bukkit;

public final class Bukkit {

	static Server server;

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
