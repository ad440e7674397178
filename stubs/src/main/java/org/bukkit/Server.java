// Stand-in for a Minecraft server: loads one plug-in from its plugin.yml, runs the commands typed at its
// console and ticks the scheduler 20 times a second. No players, worlds or events.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new HashMap<>();
	private final JavaPlugin plugin;

	/** The console holds every permission. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Loads and enables the plug-in whose plugin.yml the class loader holds. */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, ClassLoader loader) throws Exception {
		Bukkit.server = this;
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			// Aliases and permissions in plugin.yml are ignored here; Bukkit registers aliases
			// too.
			commands.put(command.getKey(), new Command(command.getKey(), (String) command.getValue().get("usage")));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(pluginsFolder, name));
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a typed line such as "bc hello" as the sender. */
	public void dispatchCommand(CommandSender sender, String line) {
		// Returns nothing here; Bukkit's dispatchCommand returns whether a command ran.
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Starts with the plug-in's jar and plugins/ in the working folder; "stop" or the end of input stops it. */
	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Server server = new Server(new File("plugins"), new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.nanoTime();; next += 50_000_000) {
			for (String line; (line = lines.poll()) != null;) {
				if (line.trim().equals("stop")) {
					server.plugin.onDisable();
					return;
				}
				if (!line.isBlank()) {
					server.dispatchCommand(server.console, line);
				}
			}
			server.scheduler.tick();
			Thread.sleep(Math.max(0, (next + 50_000_000 - System.nanoTime()) / 1_000_000));
		}
	}
}
