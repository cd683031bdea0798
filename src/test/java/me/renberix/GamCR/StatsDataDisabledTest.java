/*
 * With store-data off, asking for a round's stats by id gets a notice that rounds are not stored.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsDataDisabledTest {
	@TempDir
	File serverFolder;

	@Test
	void roundStatsNeedStoredData() throws Exception {
		Console console = new Console(serverFolder, "store-data: false");
		String out = console.run("join Alice", "Alice /roulette stats 12345678");
		assertTrue(out.contains("[Alice] [Roulette] Rounds are not stored (store-data is off)."), out);
	}
}
