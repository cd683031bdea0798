/*
 * Checks that each bet is charged as it is placed: from a balance of 100, bets of 50 and 40 go
 * through, and a third of 20 is refused with 10 left.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoveredBetTest {
	@TempDir
	File serverFolder;

	@Test
	void placesEveryBetTheBalanceCoversAndNoMore() throws Exception {
		Console console = new Console(serverFolder, "store-data: false");
		String out = console.run("join Alice", "give Alice 100", "/roulette start",
				"Alice /bet 50 Red", "Alice /bet 40 Black", "Alice /bet 20 Green");
		assertTrue(out.contains("[Alice] [Roulette] You bet $50 on red."), out);
		assertTrue(out.contains("[Alice] [Roulette] You bet $40 on black."), out);
		assertTrue(out.contains("[Alice] [Roulette] Your balance is too low for this bet."), out);
	}
}
