/*
 * Follows one manual round with file storage from start to payout: a join records the username, a
 * second start is refused, betting closes after 60 seconds, and the result pays the winners,
 * including one who quit, and is written to rolls.yml, bets.yml and userdata.yml. It then turns
 * bets.yml into a directory so bets can't be saved, and checks that those bets pay nothing in a
 * later round.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoundTest {
	@TempDir
	File serverFolder;

	@Test
	void loginsAndAManualRoundAreStoredAndPaidOut() throws Exception {
		Console console = new Console(serverFolder);
		console.run("join Alice", "join Bob", "give Alice 500", "give Bob 500");
		String alice = console.server.player("Alice").getUniqueId().toString();
		String bob = console.server.player("Bob").getUniqueId().toString();
		assertEquals("Alice", console.file("userdata.yml").getString(alice + ".username"));

		// Carol bets 10 on each colour and quits before the spin, making five bets totalling 20 +
		// 30 + 30 = 80.
		String start = console.run("/roulette start", "Alice /bet 20 Red", "Bob /bet 30 Black", "/roulette start",
				"join Carol", "give Carol 500", "Carol /bet 10 Red", "Carol /bet 10 Black", "Carol /bet 10 Green", "quit Carol");
		String round = Console.find("Round (\\d{8}): A new round starts", start);
		assertTrue(start.contains("[console] [Roulette] The current round has not finished yet."), start);

		String countdown = console.run("wait 62", "Bob /bet 10 Red");
		assertTrue(countdown.contains("[Alice] [Roulette] 60 seconds left to bet."), countdown);
		assertTrue(countdown.contains("[broadcast] [Roulette] Round " + round + ": Betting is closed"), countdown);
		assertTrue(countdown.contains("[Bob] [Roulette] Betting is closed right now."), countdown);

		String result = Console.find("Round " + round + ": The wheel stopped on (\\w+)", console.run("wait 60"));
		String color = result.charAt(0) + result.substring(1).toLowerCase();
		String end = console.run("Alice /roulette open", "show Alice", "balance Alice", "balance Bob", "balance Carol");
		// Slot 13 of the GUI shows the result as wool, e.g. Black gives data value 15.
		assertEquals(Map.of("Red", "14", "Black", "15", "Green", "5").get(color), Console.find("slot 13: WOOL:(\\d+)", end));
		// Red and black pay twice the stake and green fourteen times: Alice ends with 500 − 20 +
		// 40 = 520 on red, and Carol with 500 − 30 + 140 = 610 on green.
		assertTrue(end.contains("Alice has " + (color.equals("Red") ? "520.0" : "480.0")), end);
		assertTrue(end.contains("Bob has " + (color.equals("Black") ? "530.0" : "470.0")), end);
		// a winner who left before the spin is paid too
		assertTrue(end.contains("Carol has " + (color.equals("Green") ? "610.0" : "490.0")), end);

		FileConfiguration rolls = console.file("rolls.yml");
		assertEquals("finished", rolls.getString(round + ".status"));
		assertEquals(color, rolls.getString(round + ".color"));
		assertEquals(80, rolls.getInt(round + ".total_bet"));
		FileConfiguration bets = console.file("bets.yml");
		assertEquals(5, bets.getKeys(false).size());
		for (String bet : bets.getKeys(false)) {
			assertEquals(round, bets.getString(bet + ".roll_id"));
		}
		FileConfiguration userdata = console.file("userdata.yml");
		assertEquals(20, userdata.getInt(alice + ".total_bet"));
		assertEquals(30, userdata.getInt(bob + ".total_bet"));

		// bets that can't be stored are not carried into the next round
		File betsFile = new File(console.dataFolder, "bets.yml");
		// Saving bets fails while a directory stands in place of the file; after it is deleted,
		// the next round must show no "+" payout message for Alice.
		assertTrue(betsFile.delete() && betsFile.mkdir());
		console.run("/roulette start", "Alice /bet 10 Red", "Alice /bet 10 Black", "Alice /bet 10 Green", "wait 125");
		assertTrue(betsFile.delete());
		String next = console.run("/roulette start", "wait 125");
		assertFalse(next.contains("[Alice] [Roulette] +"), next);
	}
}
