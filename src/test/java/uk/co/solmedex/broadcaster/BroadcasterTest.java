/*
 * Runs the plug-in's commands and scheduler ticks through the Server class and checks the output
 * and the saved config. The console sender and Bukkit.broadcastMessage both print with System.out,
 * so each test reads what it sent by swapping System.out for a buffer. Each test gets its own
 * temporary folder, so every test starts from the default config.yml with two messages. config()
 * reads the saved file back, so a test can check that a command was written to disk and not only
 * held in memory.
 */
package uk.co.solmedex.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loads the plug-in from its plugin.yml into the stand-in server and types commands at its console. */
public class BroadcasterTest {

	/**
	 * A new empty folder for each test means no test sees config changes made by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The real stdout is kept so restore() can put it back; otherwise output from later tests
	 * would keep going into this buffer.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;

	@Before
	public void start() throws Exception {
		// The autoflush flag makes each println reach the buffer at once, before run() reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// Building the server enables the plug-in, which also schedules the auto broadcaster on
		// this server's scheduler.
		server = new Server(folder.getRoot(), getClass().getClassLoader());
		config = new File(folder.getRoot(), "BossBroadcast/config.yml");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/** What the console and the broadcasts print for one typed line. */
	private String run(String line) {
		// Clearing the buffer first keeps earlier output, including startup output, out of the
		// result.
		out.reset();
		server.dispatchCommand(server.getConsoleSender(), line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Each call to tick() advances the scheduler by one tick and runs any task that is due; this
	 * returns everything printed during those ticks.
	 */
	private String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private String config() throws Exception {
		return Files.readString(config.toPath());
	}

	@Test
	public void version() {
		assertEquals("§bBossBroadcast - §cVersion 1.0.1\n", run("bc"));
	}

	@Test
	public void help() {
		String help = run("bc help");
		assertTrue(help.startsWith("§c===§bBossBroadcast§c===\n§b/bc -§c Show version.\n"));
		assertTrue(help.endsWith("§b/bc interval <#> -§c Set interval between auto broadcasts in seconds.\n"));
	}

	@Test
	public void broadcast() {
		// The "&a" typed in the command comes back as "§a", and the prefix comes from the config.
		assertEquals("§c[§bBossBroadcast§c] §bhello §aworld\n", run("bc hello &aworld"));
	}

	@Test
	public void addAndList() throws Exception {
		assertTrue(run("bc add Vote &adaily").endsWith("Broadcast successfully added.\n"));
		assertTrue(config().contains("- Vote &adaily\n"));
		// The new message is listed third, after the two default ones.
		assertEquals("§c[§bBossBroadcast§c] §bAutomatic Broadcast Messages:\n"
				+ "§b1§c - §bWelcome to the server!\n"
				+ "§b2§c - §bType /bc help for the commands.\n"
				+ "§b3§c - §bVote §adaily\n", run("bc list"));
	}

	@Test
	public void remove() throws Exception {
		assertTrue(run("bc remove 1").endsWith("Broadcast successfully removed.\n"));
		assertFalse(config().contains("Welcome"));
		assertTrue(run("bc list").endsWith("§b1§c - §bType /bc help for the commands.\n"));
	}

	@Test
	public void enableAndDisable() throws Exception {
		assertTrue(run("bc disable").endsWith("Auto Broadcaster successfully disabled.\n"));
		assertTrue(config().contains("Enabled: 'false'"));
		assertTrue(run("bc enable").endsWith("Auto Broadcaster successfully enabled.\n"));
		assertTrue(config().contains("Enabled: 'true'"));
	}

	@Test
	public void interval() throws Exception {
		assertTrue(run("bc interval 30").contains("Interval successfully changed to 30 seconds.\n"));
		assertTrue(config().contains("Interval: 30\n"));
	}

	@Test
	public void reload() throws Exception {
		// This changes the prefix on disk only, so the next broadcast shows it only if reload
		// reads the file again.
		Files.writeString(config.toPath(), config().replace("&c[&bBossBroadcast&c]", "&e[News]"));
		assertTrue(run("bc reload").endsWith("Config reloaded!\n"));
		assertEquals("§e[News] §bhi\n", run("bc hi"));
	}

	@Test
	public void autoBroadcasterSendsTheMessagesInTurnWhileEnabled() {
		// The first broadcast comes at tick 200 and then one comes every 200 ticks. At tick 600
		// the next index is 2, which is not below the list size of 2, so it goes back to 0 and
		// repeats the first message.
		assertEquals("", ticks(199));
		assertEquals("§c[§bBossBroadcast§c] §bWelcome to the server!\n", ticks(1));
		assertEquals("§c[§bBossBroadcast§c] §bType /bc help for the commands.\n", ticks(200));
		assertEquals("§c[§bBossBroadcast§c] §bWelcome to the server!\n", ticks(200));
		run("bc disable");
		// After disable the task still runs, but it sends nothing.
		assertEquals("", ticks(400));
	}

	@Test
	public void autoBroadcasterStartsOverWhenTheListShrinks() {
		// After 400 ticks the next index is 2. Removing one message leaves a size of 1, so the
		// index resets and the first message is sent again. Removing that one empties the list, so
		// nothing is sent.
		ticks(400);
		run("bc remove 2");
		assertEquals("§c[§bBossBroadcast§c] §bWelcome to the server!\n", ticks(200));
		run("bc remove 1");
		assertEquals("", ticks(200));
	}

	@Test
	public void senderWithoutPermissionIsRefused() throws Exception {
		String before = config();
		List<String> messages = new ArrayList<>();
		// This sender has no permissions and collects its messages in a list instead of printing
		// them.
		CommandSender player = new CommandSender() {
			public void sendMessage(String message) {
				messages.add(message);
			}

			public boolean hasPermission(String permission) {
				return false;
			}
		};
		for (String line : new String[] {"bc help", "bc hi", "bc reload", "bc list", "bc add hi", "bc remove 1", "bc enable", "bc disable", "bc interval 5", "bc"}) {
			messages.clear();
			server.dispatchCommand(player, line);
			assertEquals(line, "§c[§bBossBroadcast§c] §bYou don't have permission to perform this command.", messages.get(0));
		}
		// After the loop, messages holds the reply to "bc". The executor returned false, so
		// Command.execute also sent the usage line, with "<command>" replaced by the label.
		assertEquals("/bc [help|<message>|reload|list|add <message>|remove <ID>|enable|disable|interval <#>]", messages.get(1));
		// The buffer was not reset after setup, so an empty buffer means nothing was printed or
		// broadcast at all.
		assertEquals("", out.toString(StandardCharsets.UTF_8));
		assertEquals(before, config());
	}

	@Test
	public void addWithoutMessage() throws Exception {
		String before = config();
		assertTrue(run("bc add").endsWith("Please use the format /bc add <Message>.\n"));
		assertEquals(before, config());
	}

	@Test
	public void removeWithoutListedId() throws Exception {
		String before = config();
		// The values 0 and 3 fall outside IDs 1 to 2, "one" is not a number, and 99999999999 is
		// larger than any int.
		for (String id : new String[] {"0", "3", "one", "99999999999"}) {
			assertTrue(id, run("bc remove " + id).endsWith("Please enter a number from '/bc list' as an ID.\n"));
		}
		assertTrue(run("bc remove").endsWith("Please use the format /bc remove <ID>\n"));
		assertEquals(before, config());
	}

	@Test
	public void intervalWithoutNumber() throws Exception {
		String before = config();
		for (String line : new String[] {"bc interval", "bc interval ten", "bc interval 99999999999"}) {
			assertTrue(line, run(line).endsWith("Please enter a number as an interval.\n"));
		}
		assertEquals(before, config());
	}
}
