/*
 * Writes userdata, bets and rolls YAML files before a single plug-in start, as a restart would
 * find them, then checks player and round stats and that rounds without bets are dropped. The
 * server folder and console are static so that every test method shares the one start made in the
 * @BeforeAll method.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stats from stored YAML data, as a restart finds it: two rounds with bets and one without. */
class StatsTest {
	@TempDir
	static File serverFolder;
	static Console console;

	private static String uuid(String name) {
		// Builds the name-based UUID from "OfflinePlayer:" plus the name, so the stored keys match
		// the players who join as Alice and Bobs.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	private static void write(String name, String yaml) throws Exception {
		File file = new File(serverFolder, "plugins/GamCR/" + name);
		file.getParentFile().mkdirs();
		// ALICE and BOBS in the YAML text are replaced by those UUIDs before the file is written.
		Files.writeString(file.toPath(), yaml.replace("ALICE", uuid("Alice")).replace("BOBS", uuid("Bobs")));
	}

	@BeforeAll
	static void restartOnStoredData() throws Exception {
		write("userdata.yml", """
				ALICE: {username: Alice, total_won: 20, total_lost: 50, total_bet: 70}
				BOBS: {username: Bobs, total_won: 40, total_lost: 0, total_bet: 40}
				""");
		write("bets.yml", """
				'111111111': {uuid: ALICE, roll_id: 12345678, amount: 20, color: red}
				'222222222': {uuid: ALICE, roll_id: 12345678, amount: 30, color: black}
				'333333333': {uuid: ALICE, roll_id: 23456789, amount: 20, color: red}
				'444444444': {uuid: BOBS, roll_id: 23456789, amount: 40, color: green}
				""");
		write("rolls.yml", """
				'12345678': {total_bet: 50, total_lost: 30, total_won: 20, status: finished, color: Red}
				'23456789': {total_bet: 60, total_lost: 20, total_won: 40, status: finished, color: Green}
				'34567890': {total_bet: 0, total_lost: 0, total_won: 0, status: finished, color: Black}
				""");
		console = new Console(serverFolder);
		console.run("join Alice", "join Bobs");
	}

	@Test
	void aRestartDeletesRollsWithoutBets() {
		// Round 34567890 has a total bet of 0 and no bets, so only the two rounds with bets
		// remain.
		assertEquals(Set.of("12345678", "23456789"), console.file("rolls.yml").getKeys(false));
	}

	@Test
	void showsTheSendersOwnStats() {
		String out = console.run("Alice /roulette stats");
		// Alice bet 70 and won 20 against 50 lost, a profit of −30; her highest single bet is 30,
		// and red leads her bets by both count and amount.
		assertTrue(out.contains("[Alice] Total bet: $70\n[Alice] Total profit: -$30\n[Alice] Highest bet: $30\n[Alice] Favourite colour: Red"), out);
	}

	@Test
	void showsAnotherPlayersStatsByName() {
		// "bobs" finds Bobs despite the case; Nobody has never joined.
		String out = console.run("Alice /roulette stats bobs", "Alice /roulette stats Nobody");
		assertTrue(out.contains("[Alice] Bobs' roulette stats"), out);
		assertTrue(out.contains("[Alice] Total profit: $40\n[Alice] Highest bet: $40\n[Alice] Favourite colour: Green"), out);
		assertTrue(out.contains("[Alice] [Roulette] No player with that name was found."), out);
	}

	@Test
	void showsAFinishedRoundsStatsByItsId() {
		String out = console.run("Alice /roulette stats 12345678", "Alice /roulette stats 99999999");
		assertTrue(out.contains("[Alice] Stats of round 12345678"), out);
		// Profit for the round is won minus lost, 20 − 30 = −10, and the highest bet is Alice's 30
		// on black.
		assertTrue(out.contains("[Alice] Total bet: $50\n[Alice] Total profit: -$10\n[Alice] Highest bet: $30\n[Alice] Favourite colour: none"), out);
		assertTrue(out.contains("[Alice] [Roulette] No round has that id."), out);
		assertEquals(List.of(20, 30, 0), List.of(Stats.getRedBets(12345678), Stats.getBlackBets(12345678), Stats.getGreenBets(12345678)));

		// A new round is started and, still running, its stats are refused.
		String round = Console.find("Round (\\d{8})", console.run("/roulette start"));
		String current = console.run("Alice /roulette stats " + round);
		assertTrue(current.contains("[Alice] [Roulette] This round has not finished yet."), current);
	}
}
