/*
 * Checks that with auto-roulette on and 20-second rounds, one manual start keeps rounds following
 * each other while players are online, and that no round begins once everyone has quit.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoRouletteTest {
	@TempDir
	File serverFolder;

	private static int rounds(String output) {
		// Splits with limit -1 so trailing empty pieces are kept and a text ending in the phrase
		// still counts; two occurrences give three pieces, hence minus one.
		return output.split("A new round starts", -1).length - 1;
	}

	@Test
	void roundsFollowEachOtherWhilePlayersAreOnline() throws Exception {
		Console console = new Console(serverFolder, "auto-roulette: true", "roulette-duration: 20");
		String first = console.run("join Alice", "join Bob", "wait 4", "/roulette start");
		assertEquals(1, rounds(first), first);
		assertTrue(first.contains("[console] [Roulette] Rounds start by themselves (auto-roulette is on)."), first);

		String next = console.run("wait 80");
		assertTrue(next.contains("[broadcast] [Roulette] The next round starts in 10 seconds."), next);
		assertEquals(1, rounds(next), next);

		String empty = console.run("quit Alice", "quit Bob", "wait 200");
		assertEquals(0, rounds(empty), empty);
	}
}
