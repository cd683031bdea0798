/*
 * Checks that with a confirm minimum of 20 a larger bet waits for /bet confirm, that a second
 * confirm finds nothing, that the balance is checked again at confirm time, and that only
 * confirmed bets are charged and paid.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfirmTest {
	@TempDir
	File serverFolder;

	@Test
	void aBetAboveTheConfirmMinimumIsChargedOnlyOnceConfirmed() throws Exception {
		Console console = new Console(serverFolder, "roulette-betconfirm-minimum: 20");
		String out = console.run("join Alice", "give Alice 500", "/roulette start",
				"Alice /bet 30 Red", "Alice /bet confirm", "Alice /bet confirm", "Alice /bet 40 Black",
				"join Bob", "give Bob 100", "Bob /bet 100 Red", "Bob /bet 10 Black", "Bob /bet confirm");
		assertTrue(out.contains("[Alice] [Roulette] Confirm your bet of $30 on red with /bet confirm or the button in the GUI."), out);
		assertTrue(out.contains("[Alice] [Roulette] Your bet of $30 on Red is confirmed."), out);
		assertTrue(out.contains("[Alice] [Roulette] You have no bet to confirm."), out);
		// Bob's $10 bet is at or below the minimum, so it is charged at once and leaves 90, too
		// little to confirm his pending $100.
		assertTrue(out.contains("> Bob /bet confirm\n[Bob] [Roulette] Your balance is too low for this bet."), out);

		String color = Console.find("The wheel stopped on (\\w+)", console.run("wait 120"));
		String balance = console.run("balance Alice", "balance Bob");
		// Only the confirmed $30 counts: 500 − 30 + 60 = 530 on red, 470 otherwise; Alice's
		// unconfirmed $40 on black is never charged.
		assertTrue(balance.contains("Alice has " + (color.equals("RED") ? "530.0" : "470.0")), balance);
		assertTrue(balance.contains("Bob has " + (color.equals("BLACK") ? "110.0" : "90.0")), balance);
	}
}
