/*
 * Runs the plug-in against a MySQL-protocol database, dropping its three tables first so that
 * their creation at start is tested. It plays one round with two bets and compares the stored
 * round, bets and per-player totals with the outcome, and the /roulette stats output with them.
 * Finally it leaves one finished round without bets and one unfinished round, and checks that a
 * restart deletes both and keeps the round with bets.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs the MariaDB database that .ci/run (and the README) set up on localhost. */
class MySqlTest {
	@TempDir
	File serverFolder;

	/**
	 * Reads each row as its columns joined by spaces, e.g. "20 red", so whole tables compare as
	 * lists of strings; a null column shows as "null".
	 */
	private static List<String> rows(Statement sql, String query) throws Exception {
		List<String> rows = new ArrayList<>();
		try (ResultSet result = sql.executeQuery(query)) {
			while (result.next()) {
				List<String> row = new ArrayList<>();
				for (int column = 1; column <= result.getMetaData().getColumnCount(); column++) {
					row.add(result.getString(column));
				}
				rows.add(String.join(" ", row));
			}
		}
		return rows;
	}

	@Test
	void storesRoundsBetsAndTotalsInMySqlAndCleansUpAtStart() throws Exception {
		String[] settings = {"mysql: true", "mysql-database: gamcr_test", "mysql-username: gamcr", "mysql-password: gamcr"};
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost/gamcr_test", "gamcr", "gamcr");
				Statement sql = connection.createStatement()) {
			sql.execute("DROP TABLE IF EXISTS roulette_bets, roulette_rolls, roulette_userdata");
			Console console = new Console(serverFolder, settings);
			assertEquals(List.of("roulette_bets", "roulette_rolls", "roulette_userdata"), rows(sql, "SHOW TABLES"));

			String round = console.run("join Alice", "give Alice 500", "/roulette start", "Alice /bet 20 Red", "Alice /bet 30 Black", "wait 120");
			// Round ids have eight digits; group 2 is the colour in capitals, turned into e.g. Red
			// to match the color column.
			Matcher id = Pattern.compile("Round (\\d{8}): The wheel stopped on (\\w+)").matcher(round);
			assertTrue(id.find(), round);
			String uuid = console.server.player("Alice").getUniqueId().toString();
			String color = id.group(2).charAt(0) + id.group(2).substring(1).toLowerCase();
			// Alice stakes 20 on red and 30 on black; the stake on the winning colour counts as
			// won and the rest as lost, e.g. Black gives won 30 and lost 20 of the total 50.
			int won = color.equals("Red") ? 20 : color.equals("Black") ? 30 : 0;
			assertEquals(List.of(id.group(1) + " " + color + " 50 " + (50 - won) + " " + won + " finished"),
					rows(sql, "SELECT roll_id, color, total_bet, total_lost, total_won, status FROM roulette_rolls"));
			assertEquals(List.of("20 red", "30 black"), rows(sql, "SELECT amount, color FROM roulette_bets WHERE roll_id=" + id.group(1) + " AND user_id='" + uuid + "' ORDER BY amount"));
			assertEquals(List.of("Alice 50 " + won + " " + (50 - won)), rows(sql, "SELECT username, total_bet, total_won, total_lost FROM roulette_userdata"));

			String stats = console.run("Alice /roulette stats", "Alice /roulette stats " + id.group(1));
			assertTrue(stats.contains("[Alice] Highest bet: $30"), stats);
			assertTrue(stats.contains("[Alice] Stats of round " + id.group(1)), stats);
			// "Total bet: $50" appears twice, once in her own stats and once in the round's.
			assertEquals(2, stats.split("Total bet: \\$50", -1).length - 1, stats);

			// a round without bets finishes, another is left rolling: the next start deletes both
			console.run("/roulette start", "wait 120", "/roulette start", "wait 1");
			assertEquals(3, rows(sql, "SELECT roll_id FROM roulette_rolls").size());
			int first = Integer.parseInt(id.group(1));
			// Per-colour totals come from the stored bets; the running round has none.
			assertEquals(List.of(20, 30, 0), List.of(Stats.getRedBets(first), Stats.getBlackBets(first), Stats.getGreenBets(first)));
			assertEquals(List.of(0, 0, 0), List.of(Stats.getRedBets(GamCR.CurrentRoll), Stats.getBlackBets(GamCR.CurrentRoll), Stats.getGreenBets(GamCR.CurrentRoll)));
			console.server.stop();
			// A second start on the same folder and settings deletes both extra rounds, leaving
			// only the first round's id.
			new Console(serverFolder, settings).server.stop();
			assertEquals(List.of(id.group(1)), rows(sql, "SELECT roll_id FROM roulette_rolls"));
		}
	}
}
