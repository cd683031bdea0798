/*
 * Reads roulette statistics for one player or one round from one of two backends, chosen on every
 * call by GamCR.isConnected: SQL tables over GamCR.connection, or the DataStorage sections
 * userdata, bets and rolls. Every player lookup first scans Bukkit's offline players for the UUID
 * and only reads data when that UUID is found there. Otherwise it returns 0, or null for the
 * favorite color. On the SQL path an exception is printed and the method returns its default
 * value. Favorite-color results are message strings taken from GamCR.local rather than raw color
 * names.
 */
package me.renberix.GamCR;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Has only static methods and keeps no cache, so each call queries the active backend again.
 */
public class Stats {
	
	/**
	 * Returns the stored lifetime bet total. The file backend compares userdata keys
	 * case-insensitively with the UUID string and reads "<key>.total_bet". With no matching key,
	 * or after a caught SQL exception, control falls through to the final return of 0.
	 */
	public static int getPlayerTotalBet(UUID uuid) {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
			if (p.getUniqueId().equals(uuid)) {
				if (GamCR.isConnected) {
					try {
						PreparedStatement selectsql = GamCR.connection.prepareStatement(
								"SELECT total_bet FROM roulette_userdata WHERE user_id='"
								+ p.getUniqueId().toString() + "';");
						ResultSet rs = selectsql.executeQuery();
						// The column read below needs a current row; when the user has no row, the
						// read throws and the catch leads to a result of 0.
						rs.next();
						
						int total = rs.getInt("total_bet");
						rs.close();
						selectsql.close();
						return total;
					} catch (Exception E) {
						E.printStackTrace();
					}
				} else {
					for (String key : DataStorage.userdata.getKeys(false)) {
						if (key.equalsIgnoreCase(uuid.toString())) {
							return DataStorage.userdata.getInt(key + ".total_bet");
						}
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Profit is won minus lost, so it can be negative. The file backend reads "<uuid>.total_won"
	 * and "<uuid>.total_lost" by exact key rather than searching keys as getPlayerTotalBet does.
	 */
	public static int getPlayerTotalProfit(UUID uuid) {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
			if (p.getUniqueId().equals(uuid)) {
				if (GamCR.isConnected) {
					try {
						PreparedStatement selectsql = GamCR.connection.prepareStatement(
								"SELECT total_won, total_lost FROM roulette_userdata WHERE user_id='"
								+ uuid.toString() + "';");
						ResultSet rs = selectsql.executeQuery();
						rs.next();
						
						int totalwon = rs.getInt("total_won");
						int totallost = rs.getInt("total_lost");
						rs.close();
						selectsql.close();
						// For example, total_won 500 and total_lost 200 give 300, while won 100
						// and lost 400 give -300.
						return totalwon - totallost;
					} catch (Exception E) {
						E.printStackTrace();
					}
				} else {
					// A missing key reads as 0 through getInt's default, so a player with no
					// stored data yields 0 - 0.
					return DataStorage.userdata.getInt(uuid.toString() + ".total_won") 
							- DataStorage.userdata.getInt(uuid.toString() + ".total_lost"); 
				}
			}
		}
		return 0;
	}
	
	/**
	 * Picks the color this player bet on most often, counting bets rather than summing amounts.
	 * Stored colors other than green, red or black are ignored.
	 */
	public static String getPlayerFavoriteColor(UUID uuid) {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
			if (p.getUniqueId().equals(uuid)) {
				int totalred = 0;
				int totalblack = 0;
				int totalgreen = 0;
				if (!GamCR.isConnected) {
					for (String key : DataStorage.bets.getKeys(false)) {
						if (DataStorage.bets.getString(key + ".uuid").equalsIgnoreCase(uuid.toString())) {
							String color = DataStorage.bets.getString(key + ".color");
							
							if (color.equalsIgnoreCase("green")) totalgreen++;
							else if (color.equalsIgnoreCase("red")) totalred++;
							else if (color.equalsIgnoreCase("black")) totalblack++;
						}
					}
				} else {
					try {
						PreparedStatement selectsql = GamCR.connection.prepareStatement(
								"SELECT color FROM roulette_bets WHERE user_id='"
								+ uuid.toString() + "';");
						ResultSet rs = selectsql.executeQuery();
						
						while (rs.next()) {
							String color = rs.getString("color");
							
							if (color.equalsIgnoreCase("green")) totalgreen++;
							else if (color.equalsIgnoreCase("red")) totalred++;
							else if (color.equalsIgnoreCase("black")) totalblack++;
						}
						
						rs.close();
						selectsql.close();
					} catch (Exception E) {
						E.printStackTrace();
					}
				}
				
				// A color wins only with a strict majority over both others. For example, red 3,
				// black 3, green 1 has no winner and returns the statsNoFavoritePlayerColor
				// message. The same happens with no bets at all (0, 0, 0). In that message double
				// quotes become single quotes and & becomes the § color-code prefix.
				if (totalred > totalblack && totalred > totalgreen) return GamCR.local.getString("red");
				else if (totalblack > totalred && totalblack > totalgreen) return GamCR.local.getString("black");
				else if (totalgreen > totalred && totalgreen > totalblack) return GamCR.local.getString("green");
				else return GamCR.local.getString("statsNoFavoritePlayerColor").replaceAll("\"", "'").replace("&", "§");
			}
		}
		return null;
	}
	
	/**
	 * Returns the player's largest single bet amount. In SQL, MAX over no rows is NULL, which
	 * getInt reads as 0. In the file backend the running maximum starts at 0, so only positive
	 * amounts can raise it.
	 */
	public static int getPlayerHighest(UUID uuid) {
		for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
			if (p.getUniqueId().equals(uuid)) {
				if (GamCR.isConnected) {
					try {
						PreparedStatement selectsql = GamCR.connection.prepareStatement(
								"SELECT MAX(amount) AS amount FROM roulette_bets WHERE user_id='"
								+ uuid.toString() + "';");
						ResultSet rs = selectsql.executeQuery();
						rs.next();
						
						int highest = rs.getInt("amount");
						rs.close();
						selectsql.close();
						return highest;
					} catch (Exception E) {
						E.printStackTrace();
					}
				} else {
					int currentHighest = 0;
					for (String key : DataStorage.bets.getKeys(false)) {
						if (DataStorage.bets.getString(key + ".uuid").equalsIgnoreCase(uuid.toString())) {
							int amount = DataStorage.bets.getInt(key + ".amount");
							
							if (amount > currentHighest) {
								currentHighest = amount;
							}
						}
					}
					return currentHighest;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Sums the amounts of red bets placed in one roll. round_id is bound as a statement parameter.
	 * If an exception occurs partway through the rows, the partial sum gathered so far is
	 * returned.
	 */
	public static int getRedBets(int round_id) {
		int total = 0;
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT amount FROM roulette_bets WHERE color='red' AND roll_id=?;");
				selectsql.setInt(1, round_id);
				ResultSet rs = selectsql.executeQuery();
				
				while (rs.next()) {
					int amount = rs.getInt("amount");
					total += amount;
				}
				
				rs.close();
				selectsql.close();
				
				return total;
			} catch (Exception E) {
				E.printStackTrace();
				return total;
			}
		} else {
			for (String key : DataStorage.bets.getKeys(false)) {
				// A bet counts only when its roll_id equals round_id and its color is red in any
				// letter case. For example, bets of 10 and 25 on red in roll 7 give 35 for
				// getRedBets(7).
				if (DataStorage.bets.getInt(key + ".roll_id") == round_id && DataStorage.bets.getString(key + ".color").equalsIgnoreCase("red")) {
					total += DataStorage.bets.getInt(key + ".amount");
				}
			}
			return total;
		}
	}
	
	/**
	 * Same as getRedBets but for black bets, with the same partial-sum result when an exception
	 * occurs.
	 */
	public static int getBlackBets(int round_id) {
		int total = 0;
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT amount FROM roulette_bets WHERE color='black' AND roll_id=?;");
				selectsql.setInt(1, round_id);
				ResultSet rs = selectsql.executeQuery();
				
				while (rs.next()) {
					int amount = rs.getInt("amount");
					total += amount;
				}
				
				rs.close();
				selectsql.close();
				
				return total;
			} catch (Exception E) {
				E.printStackTrace();
				return total;
			}
		} else {
			for (String key : DataStorage.bets.getKeys(false)) {
				if (DataStorage.bets.getInt(key + ".roll_id") == round_id && DataStorage.bets.getString(key + ".color").equalsIgnoreCase("black")) {
					total += DataStorage.bets.getInt(key + ".amount");
				}
			}
			return total;
		}
	}
	
	/**
	 * Same as getRedBets but for green bets, with the same partial-sum result when an exception
	 * occurs.
	 */
	public static int getGreenBets(int round_id) {
		int total = 0;
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT amount FROM roulette_bets WHERE color='green' AND roll_id=?;");
				selectsql.setInt(1, round_id);
				ResultSet rs = selectsql.executeQuery();
				
				while (rs.next()) {
					int amount = rs.getInt("amount");
					total += amount;
				}
				
				rs.close();
				selectsql.close();
				
				return total;
			} catch (Exception E) {
				E.printStackTrace();
				return total;
			}
		} else {
			for (String key : DataStorage.bets.getKeys(false)) {
				if (DataStorage.bets.getInt(key + ".roll_id") == round_id && DataStorage.bets.getString(key + ".color").equalsIgnoreCase("green")) {
					total += DataStorage.bets.getInt(key + ".amount");
				}
			}
			return total;
		}
	}
	
	/**
	 * Counts bets per color for one roll, counting bets rather than summing amounts.
	 */
	public static String getRoundFavoriteColor(int round_id) {
		int totalred = 0;
		int totalblack = 0;
		int totalgreen = 0;
		
		if (!GamCR.isConnected) {
			for (String key : DataStorage.bets.getKeys(false)) {
				if (DataStorage.bets.getInt(key + ".roll_id") == round_id) {
					String color = DataStorage.bets.getString(key + ".color");
					
					if (color.equalsIgnoreCase("green")) totalgreen++;
					else if (color.equalsIgnoreCase("red")) totalred++;
					else if (color.equalsIgnoreCase("black")) totalblack++;
				}
			}
		} else {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT color FROM roulette_bets WHERE roll_id=" + round_id + ";");
				ResultSet rs = selectsql.executeQuery();
				
				while (rs.next()) {
					String color = rs.getString("color");
					
					if (color.equalsIgnoreCase("green")) totalgreen++;
					else if (color.equalsIgnoreCase("red")) totalred++;
					else if (color.equalsIgnoreCase("black")) totalblack++;
				}
				
				rs.close();
				selectsql.close();
			} catch (Exception E) {
				E.printStackTrace();
			}
		}
		
		// Uses the same strict-majority rule as getPlayerFavoriteColor. A tie for first place or a
		// roll with no bets returns the statsNoFavoriteRoundColor message, with quotes and &
		// rewritten the same way.
		if (totalred > totalblack && totalred > totalgreen) return GamCR.local.getString("red");
		else if (totalblack > totalred && totalblack > totalgreen) return GamCR.local.getString("black");
		else if (totalgreen > totalred && totalgreen > totalblack) return GamCR.local.getString("green");
		else return GamCR.local.getString("statsNoFavoriteRoundColor").replaceAll("\"", "'").replace("&", "§");
	}
	
	/**
	 * Returns the largest bet amount in one roll. As with getPlayerHighest, a roll with no bets
	 * gives 0 on both backends.
	 */
	public static int getRoundHighest(int round_id) {
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT MAX(amount) AS amount FROM roulette_bets WHERE roll_id=" + round_id + ";");
				ResultSet rs = selectsql.executeQuery();
				rs.next();
				
				int highest = rs.getInt("amount");
				rs.close();
				selectsql.close();
				return highest;
			} catch (Exception E) {
				E.printStackTrace();
			}
		} else {
			int currentHighest = 0;
			for (String key : DataStorage.bets.getKeys(false)) {
				if (DataStorage.bets.getInt(key + ".roll_id") == round_id) {
					int amount = DataStorage.bets.getInt(key + ".amount");
					
					if (amount > currentHighest) {
						currentHighest = amount;
					}
				}
			}
			return currentHighest;
		}
		// Reached only after a caught SQL exception.
		return 0;
	}
	
	/**
	 * Reports whether a roll record exists. In SQL this is true when at least one roulette_rolls
	 * row has this roll_id.
	 */
	public static boolean isValidRound(int round_id) {
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT roll_id FROM roulette_rolls WHERE roll_id=" + round_id + ";");
				ResultSet rs = selectsql.executeQuery();
				
				boolean isvalid = rs.next();
				rs.close();
				selectsql.close();
				
				return isvalid;
			} catch (Exception E) {
				E.printStackTrace();
			}
		} else {
			boolean isvalid = false;
			// Every key in rolls must be numeric, because Integer.parseInt throws on any other key
			// and this branch has no catch. The loop keeps scanning after a match, but the result
			// stays true.
			for (String key : DataStorage.rolls.getKeys(false)) {
				if (Integer.parseInt(key) == round_id) {
					isvalid = true;
				}
			}
			return isvalid;
		}
		return false;
	}
	
	/**
	 * Returns the stored total bet of one roll. The file backend finds the roll by parsing each
	 * key in rolls as an integer, so the key "0012" still matches round 12.
	 */
	public static int getRoundTotalBet(int round_id) {
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT total_bet FROM roulette_rolls WHERE roll_id=" + round_id + ";");
				ResultSet rs = selectsql.executeQuery();
				rs.next();
				
				int total = rs.getInt("total_bet");
				rs.close();
				selectsql.close();
				return total;
			} catch (Exception E) {
				E.printStackTrace();
			}
		} else {
			for (String key : DataStorage.rolls.getKeys(false)) {
				if (Integer.parseInt(key) == round_id) {
					return DataStorage.rolls.getInt(key + ".total_bet");
				}
			}
		}
		// Reached when no key matches or after a caught SQL exception.
		return 0;
	}
	
	/**
	 * Round profit is total_won minus total_lost, for example 900 - 1200 = -300. The file backend
	 * builds the key from round_id directly, so only a key spelled exactly as the number matches;
	 * a missing key reads as 0.
	 */
	public static int getRoundTotalProfit(int round_id) {
		if (GamCR.isConnected) {
			try {
				PreparedStatement selectsql = GamCR.connection.prepareStatement(
						"SELECT total_won, total_lost FROM roulette_rolls WHERE roll_id=" + round_id + ";");
				ResultSet rs = selectsql.executeQuery();
				rs.next();
				
				int totalwon = rs.getInt("total_won");
				int totallost = rs.getInt("total_lost");
				rs.close();
				selectsql.close();
				return totalwon - totallost;
			} catch (Exception E) {
				E.printStackTrace();
			}
		} else {
			return DataStorage.rolls.getInt(round_id + ".total_won")
					- DataStorage.rolls.getInt(round_id + ".total_lost");
		}
		return 0;
	}
	
}
