/*
 * Registers a roulette block and history blocks by looking at positions and running commands, then
 * checks that the roulette block cycles through three wool colours while the wheel spins and that
 * a history block shows the result in its own world. It then removes a history block, checks that
 * registered blocks can't be broken while others can, and reads blocks.yml for the keys and
 * positions that remain.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlocksTest {
	@TempDir
	File serverFolder;

	@Test
	void theRouletteAndHistoryBlocksShowTheWheelAndCantBeBroken() throws Exception {
		Console console = new Console(serverFolder);
		// The last two look-and-command pairs aim at 10 64 10 and 11 64 10, which are already
		// registered, so they expect refusals instead of new registrations.
		String set = console.run("join Alice", "op Alice", "look Alice 10 64 10", "Alice /rouletteblock set",
				"look Alice 11 64 10", "Alice /historyblock add", "look Alice 12 64 10", "Alice /historyblock add",
				"look Alice 14 64 10 nether", "Alice /historyblock add",
				"look Alice 10 64 10", "Alice /historyblock add", "look Alice 11 64 10", "Alice /rouletteblock set");
		assertTrue(set.contains("[Alice] [Roulette] This block is now the roulette block."), set);
		assertTrue(set.contains("[Alice] [Roulette] This block is now history block 2."), set);
		assertTrue(set.contains("[Alice] [Roulette] This block is already a roulette or history block."), set);
		assertTrue(set.contains("[Alice] [Roulette] This block is a history block."), set);

		// The 62-second wait passes the betting time; then 100 samples taken 0.05 seconds apart
		// gather every wool state the roulette block shows while spinning.
		console.run("/roulette start", "wait 62");
		Set<String> wheel = new HashSet<>();
		for (int tick = 0; tick < 100; tick++) {
			wheel.add(Console.find("block 10 64 10: (.*)", console.run("wait 0.05", "block 10 64 10")));
		}
		assertEquals(Set.of("WOOL:14", "WOOL:15", "WOOL:5"), wheel);
		String result = Console.find("The wheel stopped on (\\w+)", console.run("wait 60"));
		// Turns the reported colour into its wool data value, e.g. GREEN gives WOOL:5, which
		// history block 1 at 11 64 10 must then show.
		String wool = "WOOL:" + Map.of("RED", "14", "BLACK", "15", "GREEN", "5").get(result);
		assertEquals(wool, Console.find("block 11 64 10: (.*)", console.run("block 11 64 10")));
		// a block in another world shows the result there, not at its coordinates in "world"
		assertEquals(wool + " AIR:0", String.join(" ", Console.find("nether: (.*)", console.run("block 14 64 10 nether")),
				Console.find("block 14 64 10: (.*)", console.run("block 14 64 10"))));

		// Alice still looks at 11 64 10, so history block 1 is removed; 13 64 10 was never
		// registered and 14 64 10 is registered only in nether, so both break in world.
		String remove = console.run("Alice /historyblock remove", "break Alice 10 64 10", "break Alice 12 64 10", "break Alice 13 64 10", "break Alice 14 64 10");
		assertTrue(remove.contains("[Alice] [Roulette] History block 1 is removed."), remove);
		assertTrue(remove.contains("the block stays\n> break Alice 12 64 10\n[Alice] [Roulette] You can't break this block.\nthe block stays"), remove);
		assertTrue(remove.contains("> break Alice 13 64 10\nthe block is broken\n> break Alice 14 64 10\nthe block is broken\n"), remove);
		FileConfiguration blocks = console.file("blocks.yml");
		// The remaining history blocks are renumbered: the one at X 12 becomes 1 and the nether
		// one becomes 2.
		assertEquals(Set.of("RouletteBlock", "1", "2"), blocks.getKeys(false));
		assertEquals(12, blocks.getInt("1.Position.X"));
		assertEquals("nether", blocks.getString("2.Position.World"));
	}
}
