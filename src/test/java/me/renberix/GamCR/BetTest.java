/*
 * Takes /bet through its refusals in the order the plug-in checks them: console sender, closed
 * betting, non-numeric amount, unknown colour, amount range, bets per round, balance and
 * permission, with two accepted bets in between.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetTest {
	@TempDir
	File serverFolder;

	@Test
	void placesABetAndRefusesTheWrongOnes() throws Exception {
		// The replies below show 5 refused and 100 accepted, so the range excludes the minimum and
		// includes the maximum.
		Console console = new Console(serverFolder, "roulette-minimum: 5", "roulette-maximum: 100", "roulette-maximum-bets: 2");
		console.run("join Alice", "join Bob", "give Alice 500", "give Bob 10");
		assertEquals("[console] [Roulette] Only a player can use this command.\n", answer(console, "/bet 10 Red"));
		assertEquals("[Alice] [Roulette] Betting is closed right now.\n", answer(console, "Alice /bet 10 Red"));
		console.run("/roulette start");
		assertEquals("[Alice] [Roulette] The amount must be a whole number.\n", answer(console, "Alice /bet ten Red"));
		assertEquals("[Alice] [Roulette] Choose Red, Black or Green.\n", answer(console, "Alice /bet 10 Blue"));
		assertEquals("[Alice] A bet must be above 5 and at most 100.\n", answer(console, "Alice /bet 5 Red"));
		assertEquals("[Alice] A bet must be above 5 and at most 100.\n", answer(console, "Alice /bet 101 Red"));
		assertEquals("[Alice] [Roulette] You bet $100 on red.\n", answer(console, "Alice /bet 100 red"));
		assertEquals("[Alice] [Roulette] You bet $6 on black.\n", answer(console, "Alice /bet 6 BLACK"));
		// Refused because Alice already has two bets this round, the configured limit.
		assertEquals("[Alice] [Roulette] You can place at most 2 bets in a round.\n", answer(console, "Alice /bet 6 Green"));
		assertEquals("[Bob] [Roulette] Your balance is too low for this bet.\n", answer(console, "Bob /bet 11 Red"));
		console.run("perm Bob roulette.bet false");
		assertEquals("[Bob] [Roulette] You may not bet.\n", answer(console, "Bob /bet 6 Red"));
	}

	/** What the line printed, less the echoed line itself. */
	private static String answer(Console console, String line) {
		// The console echoes each line as "> line" before its output, so stripping that leaves
		// only the command's reply for an exact comparison.
		return console.run(line).replace("> " + line + "\n", "");
	}
}
