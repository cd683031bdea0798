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
				"Alice /bet 30 Red", "Alice /bet confirm", "Alice /bet confirm", "Alice /bet 40 Black");
		assertTrue(out.contains("[Alice] [Roulette] Confirm your bet of $30 on red with /bet confirm or the button in the GUI."), out);
		assertTrue(out.contains("[Alice] [Roulette] Your bet of $30 on Red is confirmed."), out);
		assertTrue(out.contains("[Alice] [Roulette] You have no bet to confirm."), out);

		String color = Console.find("The wheel stopped on (\\w+)", console.run("wait 120"));
		String balance = console.run("balance Alice");
		assertTrue(balance.contains("Alice has " + (color.equals("RED") ? "530.0" : "470.0")), balance);
	}
}
