/*
 * Drives the betting GUI by slot clicks with a confirm minimum of 20: one pair of clicks bets $5
 * on red at once, another puts a $50 bet on black up for confirmation, shown by an item in slot 53
 * whose click confirms it. It then checks that a drag in the GUI is cancelled and that an item
 * dropped when it closes vanishes.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {
	@TempDir
	File serverFolder;

	@Test
	void chipsBetConfirmAndStayInTheGui() throws Exception {
		Console console = new Console(serverFolder, "roulette-betconfirm-minimum: 20");
		String out = console.run("join Alice", "give Alice 500", "/roulette start", "Alice /roulette open",
				"click Alice 46", "click Alice 29", "click Alice 48", "click Alice 33", "show Alice", "click Alice 53");
		assertTrue(out.contains("[Alice] [Roulette] You bet $5 on red."), out);
		assertTrue(out.contains("[Alice] [Roulette] Confirm your bet of $50 on black"), out);
		assertTrue(out.contains("slot 53: EYE_OF_ENDER"), out);
		assertTrue(out.contains("[Alice] [Roulette] Your bet of $50 on Black is confirmed."), out);

		String chip = console.run("click Alice 45", "drag Alice 20", "click Alice 45", "close Alice");
		assertTrue(chip.contains("the drag is cancelled"), chip);
		assertTrue(chip.contains("the dropped item vanishes"), chip);
	}
}
