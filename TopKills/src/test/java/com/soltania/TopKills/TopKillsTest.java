/*
 * Tests the TopKills plugin end to end: the Server class reads plugin.yml from the test class
 * path, creates and enables the plugin, and then console lines act out joins, kills, ops and
 * commands. A test must call start before run, because run sends its lines to the server that
 * start made. run swaps System.out to capture exactly what those lines print, and savedKills reads
 * playerdata.yml back, so each result is checked both as printed text and as the saved file.
 */
package com.soltania.TopKills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Loads the plugin as the server stand-in does (plugin.yml, Main, onEnable) and types console lines at it.
class TopKillsTest {

	/**
	 * JUnit gives each test a new folder, so nothing carries from one test to the next, but a
	 * second start within a test reuses the folder and so keeps players.txt, config.yml and
	 * playerdata.yml.
	 */
	@TempDir
	File folder;

	private Server server;

	private void start(String... lines) throws Exception {
		// Each start builds a new Server over the same folder, and that Server reads players.txt,
		// so players who joined before a stop are still known after it.
		server = new Server(folder);
		server.load(getClass().getClassLoader());
		run(lines);
	}

	//Run console lines and return what was printed
	private String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured only while the lines run, and the finally restores the real
		// System.out even if a line throws.
		System.setOut(new PrintStream(printed, true));
		try {
			for (String line : lines) {
				server.console(line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	//A player's kills as playerdata.yml holds them
	private int savedKills(String name) throws Exception {
		YamlConfiguration data = new YamlConfiguration();
		data.load(new File(folder, "plugins/TopKills/playerdata.yml"));
		// The key is the UUID that Bukkit.getOfflinePlayer derives from the name alone, so the
		// player need not be online; the value is read as text and then parsed, and a missing
		// entry gives null, which makes parseInt throw.
		return Integer.parseInt(data.getString(Bukkit.getOfflinePlayer(name).getUniqueId() + ".kills"));
	}

	@Test
	void leaderboardSortsPlayersByKillsUpToTheConfiguredNumber() throws Exception {
		// Players join in reverse order, so the board's order must come from kills (Alice 2, Bob
		// 1, Carol 0) and not from join order; the expected text has 1 kill in the singular and 0
		// or 2 kills in the plural.
		start("join Carol", "join Bob", "join Alice", "op Alice", "kill Alice Bob", "kill Alice Carol", "kill Bob Carol");
		String board = run("as Alice lb");
		assertEquals("[Alice] -----------------------------\n[Alice]  \n[Alice]                Top Kills                \n[Alice]  \n"
				+ "[Alice] #1 Alice >> 2 kills\n[Alice] #2 Bob >> 1 kill\n[Alice] #3 Carol >> 0 kills\n"
				+ "[Alice]                   \n[Alice] -----------------------------\n", board);
		assertEquals(board, run("as Alice topkills"));
		assertEquals(board, run("as Alice leaderboard"));

		// After reload reads this file, the board is cut to two rows, so Carol, in third place,
		// must drop off.
		Files.writeString(new File(folder, "plugins/TopKills/config.yml").toPath(), "number-of-players-to-show: 2\n");
		board = run("reload", "as Alice lb");
		assertTrue(board.contains("#2 Bob >> 1 kill"));
		assertFalse(board.contains("Carol"));
	}

	@Test
	void killByAPlayerIsWrittenAtOnce() throws Exception {
		// No stop or reload comes before the file is read, so the kill must be saved when it
		// happens.
		start("join Alice", "join Bob", "kill Alice Bob");
		assertEquals(1, savedKills("Alice"));
		assertEquals(0, savedKills("Bob"));
	}

	@Test
	void killsComeBackAfterReloadAndRestart() throws Exception {
		start("join Alice", "join Bob", "op Alice", "kill Alice Bob");
		assertTrue(new String(Files.readAllBytes(new File(folder, "plugins/TopKills/config.yml").toPath())).contains("title: Top Kills"));
		assertTrue(run("as Alice lb").contains("#2 Bob >> 0 kills"));
		run("stop");

		// Only Alice joins after the restart; Bob still appears, at 0, because players.txt and
		// playerdata.yml kept him.
		start("join Alice", "op Alice");
		String board = run("as Alice lb");
		assertTrue(board.contains("#1 Alice >> 1 kill\n"));
		assertTrue(board.contains("#2 Bob >> 0 kills"));
		run("reload");
		assertEquals(board, run("as Alice lb"));
	}

	@Test
	void resetKillsSetsAPlayersKillsToZero() throws Exception {
		start("join Alice", "join Bob", "op Alice", "kill Alice Bob", "kill Bob Alice");
		// A player gets a message that names the target, while the console gets different wording.
		assertEquals("[Alice] Reset Alice's kills.\n", run("as Alice resetkills Alice"));
		assertEquals("Reset kills on Bob\n", run("resetkills Bob"));
		assertTrue(run("as Alice lb").contains("Alice >> 0 kills"));
		assertEquals(0, savedKills("Alice"));
		assertEquals(0, savedKills("Bob"));
	}

	@Test
	void setKillsSetsAPlayersKills() throws Exception {
		start("join Alice", "join Bob", "op Alice", "kill Alice Bob");
		assertEquals("Set kills for Alice\n", run("setkills Alice 5"));
		assertEquals("[Alice] Set Bob's kills to 3\n", run("as Alice setkills Bob 3"));
		assertTrue(run("as Alice lb").contains("#1 Alice >> 5 kills\n[Alice] #2 Bob >> 3 kills"));
		assertEquals(5, savedKills("Alice"));
		assertEquals(3, savedKills("Bob"));
	}

	@Test
	void resetAllKillsNeedsConfirmWithinTenSeconds() throws Exception {
		//Carol's kills are kept from a server that no longer knows her
		new File(folder, "plugins/TopKills").mkdirs();
		// Carol is written before start and never joins, so she is in playerdata.yml but not in
		// players.txt; resetallkills must still zero her.
		Files.writeString(new File(folder, "plugins/TopKills/playerdata.yml").toPath(), Bukkit.getOfflinePlayer("Carol").getUniqueId() + ":\n  kills: 4\n");
		start("join Alice", "join Bob", "op Alice", "kill Alice Bob", "kill Bob Alice");
		run("as Alice resetallkills");
		// At 20 ticks a second, 199 ticks are just under ten seconds, so confirm still works; the
		// second confirm is refused because the pending reset has been used.
		for (int i = 0; i < 199; i++) {
			server.tick();
		}
		assertEquals("[Alice] Reset all kills.\n", run("as Alice confirm"));
		assertEquals(0, savedKills("Alice"));
		assertEquals(0, savedKills("Bob"));
		assertEquals(0, savedKills("Carol"));
		assertEquals("[Alice] You cannot use that command right now.\n", run("as Alice confirm"));

		run("kill Alice Bob", "as Alice resetallkills");
		// 200 ticks reach the ten seconds, so confirm is refused and Alice's new kill stays at 1.
		for (int i = 0; i < 200; i++) {
			server.tick();
		}
		assertEquals("[Alice] You cannot use that command right now.\n", run("as Alice confirm"));
		assertEquals(1, savedKills("Alice"));
	}

	@Test
	void commandsRefuseMissingArgumentsUnknownPlayersWordsAndNonOps() throws Exception {
		start("join Alice", "join Bob", "op Alice");
		assertEquals("[Alice] Not enough arguments.\n[Alice] Not enough arguments.\nNot enough arguments.\nNot enough arguments.\n",
				run("as Alice resetkills", "as Alice setkills Bob", "resetkills", "setkills Bob"));
		assertEquals("[Alice] Could not find Carol\nCould not find Carol\n", run("as Alice resetkills Carol", "setkills Carol 2"));
		assertEquals("[Alice] That isn't a number.\n", run("as Alice setkills Bob five"));
		String refused = "[Bob] You don't have permission to execute this command.\n";
		// Bob is not an op, so all five commands, lb among them, must be refused with the same
		// text, and his kills stay at 0.
		assertEquals(refused.repeat(5), run("as Bob lb", "as Bob resetkills Alice", "as Bob setkills Bob 9", "as Bob resetallkills", "as Bob confirm"));
		assertEquals("Only players can execute the command /lb!\nOnly players can use that command.\n", run("lb", "resetallkills"));
		assertEquals(0, savedKills("Bob"));
	}
}
