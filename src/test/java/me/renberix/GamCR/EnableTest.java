/*
 * Starts with no settings on an empty server folder, checks that config.yml and local.yml get
 * written, and that the /roulette help lists only commands the sender may use, with /roulette
 * start appearing once Alice is op.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {
	@TempDir
	File serverFolder;

	@Test
	void enablesOnAnEmptyFolderAndListsTheCommandsTheSenderMayUse() throws Exception {
		Console console = new Console(serverFolder);
		assertTrue(new File(console.dataFolder, "config.yml").isFile());
		assertTrue(new File(console.dataFolder, "local.yml").isFile());

		String player = console.run("join Alice", "Alice /roulette");
		assertTrue(player.contains("[Alice] Commands you can use"), player);
		assertTrue(player.contains("[Alice] /roulette stats [player]"), player);
		assertFalse(player.contains("/roulette start"), player);
		assertFalse(player.contains("/roulette [open|start|stats [player|round]]"), player);

		String op = console.run("op Alice", "Alice /roulette");
		assertTrue(op.contains("[Alice] /roulette start"), op);
	}
}
