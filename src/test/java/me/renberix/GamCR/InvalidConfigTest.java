/*
 * A roulette-duration of 10 makes the plug-in refuse a console /roulette start with a notice that
 * the config holds invalid values.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvalidConfigTest {
	@TempDir
	File serverFolder;

	@Test
	void anInvalidConfigLeavesThePluginIdle() throws Exception {
		Console console = new Console(serverFolder, "roulette-duration: 10");
		String out = console.run("/roulette start");
		assertTrue(out.contains("[console] [Roulette] The config holds invalid values: no round can start."), out);
	}
}
