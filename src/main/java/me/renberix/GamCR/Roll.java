/*
 * Runs the life of one roulette round through static state. newRoll gives the round an id, records
 * it as rolling, starts the timer and opens betting. pickColor draws one of 15 slots. spinRoll
 * then stores and announces the result, settles every active bet through setWinnings, hands bets
 * on through Bets.TransferBets, and may schedule the next round. GamCR.CurrentRoll, currentColor
 * and Tasks.isRolling carry the round between these calls. Storage goes to SQL or YAML by
 * GamCR.isConnected, and round records are written only when GamCR.storeData is set.
 */
package me.renberix.GamCR;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Roll {

	/**
	 * spinRoll and setWinnings compare this against "Red", "Black" and "Green" ignoring case, and
	 * spinRoll calls a method on it, so it must be non-null before spinRoll runs.
	 */
	public static String currentColor;
	public static int currentNumber = 1;
	public static int previousNumber = 1;
	
	/**
	 * The first digit is drawn from 1 to 9, so the result always has exactly length digits. With
	 * length 8 it falls between 10000000 and 99999999. Length must be at least 1, and from 10 up
	 * the value can exceed int range and parseInt throws NumberFormatException.
	 */
	public static int generateRollId(int length) throws NumberFormatException, SQLException{
		Random random = new Random();
		char[] digits = new char[length];
		digits[0] = (char) (random.nextInt(9) + '1');
		for (int i = 1; i < length; i++) {
	         digits[i] = (char) (random.nextInt(10) + '0');
	    }
		return Integer.parseInt(new String(digits));
	}
	
	/**
	 * In YAML mode every key of rolls is parsed as an int, so a non-numeric key throws
	 * NumberFormatException.
	 */
	public static boolean rollidExists(int roll_id) throws SQLException{
		if(GamCR.isConnected) {
			PreparedStatement selectsql = GamCR.connection.prepareStatement("SELECT roll_id FROM roulette_rolls WHERE roll_id=" + roll_id + ";");
			ResultSet selectresultSet = selectsql.executeQuery();
			boolean doesContain = selectresultSet.next();
			selectresultSet.close();
			selectsql.close();
			return doesContain;
		} else {
			//STORETYPE YML
			boolean doesContain = false;
			for(String key : DataStorage.rolls.getKeys(false)) {
				if(Integer.parseInt(key) == roll_id) {
					doesContain = true;
				}
			}
			return doesContain;
		}
	}
	
	public static void newRoll() {
		try {
			if(GamCR.storeData) {
				int roll_id = Roll.generateRollId(8);
				GamCR.CurrentRoll = roll_id;
				// In both messages %round% is filled in, double quotes become single quotes, and &
				// becomes the § colour-code marker.
				Bukkit.getServer().broadcastMessage(GamCR.prefix + GamCR.local.getString("roundShowRoundID").replaceAll("%round%", "" + roll_id).replaceAll("\"", "'").replace("&", "§") + " " + GamCR.local.getString("roundNewRoundStarting" ).replaceAll("\"", "'").replace("&", "§"));
				
				if(GamCR.isConnected) {
					// A new round starts with no colour, zero totals, status 'rolling' and no spin
					// time. spinRoll later fills in colour, status and time.
					PreparedStatement newBet = GamCR.connection.prepareStatement("INSERT INTO roulette_rolls VALUES(" + roll_id + ",NULL,0,0,0,'rolling',NULL);");
					newBet.execute();
					newBet.close();
				} else {
					//STORETYPE YML
					DataStorage.rolls.set(roll_id + ".color", null);
					DataStorage.rolls.set(roll_id + ".total_bet", 0);
					DataStorage.rolls.set(roll_id + ".total_lost", 0);
					DataStorage.rolls.set(roll_id + ".total_won", 0);
					DataStorage.rolls.set(roll_id + ".status", "rolling");
					DataStorage.rolls.set(roll_id + ".time_spinned", null);
					DataStorage.rolls.save(DataStorage.rollsfile);	
				}
			} else {
				Bukkit.getServer().broadcastMessage(GamCR.prefix + GamCR.local.getString("roundNewRoundStarting").replaceAll("\"", "'").replace("&", "§"));
			}
			
			// Runs in both branches. Betting opens and isRolling is set only after the timer has
			// been started.
			Tasks.startTimer();
			GamCR.placeBets = true;
			Tasks.isRolling = true;
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
	
	public static String pickColor() throws SQLException {
		Random rand = new Random();
		// n is 0 to 14 and is used as the GamCR.map key. Only currentNumber is updated here.
		int n = rand.nextInt(15);
		// A slot with no entry in GamCR.map yields a null colour.
		String color = GamCR.map.get(n);
		currentNumber = n;
		return color;
	}
	
	/**
	 * Settles every entry in Bets.activebets against currentColor. With storeData on, the uuid,
	 * amount and colour sit one index later in each bet list than without. Green pays 14 times the
	 * stake and Red or Black pay 2 times. For example, 100 on Red when Red wins pays 200 and adds
	 * 100 to the player's total_won.
	 */
	public static void setWinnings() throws SQLException
	{
		int totalwin = 0;
		int totalloss = 0;
		int total = 0;
		//uuid -> winnings to pay out
		HashMap<String, Integer> map = new HashMap<>();
		for (Integer key : Bets.activebets.keySet()) {
				List<String> list = Bets.activebets.get(key);
				String uuid = null;
				int amount = 0;
				String color = null;
				if(GamCR.storeData) {
					uuid = list.get(1);
					amount = Integer.parseInt(list.get(2));
					color = list.get(3);
				} else {
					uuid = list.get(0);
					amount = Integer.parseInt(list.get(1));
					color = list.get(2);
				}
				// This runs in both storage modes, so YAML total_bet grows even under SQL, but
				// only for UUIDs the server has seen.
				for(OfflinePlayer player : Bukkit.getOfflinePlayers()) {
					if(uuid.equalsIgnoreCase(player.getUniqueId().toString())) {
						DataStorage.userdata.set(player.getUniqueId().toString() + ".total_bet", DataStorage.userdata.getInt(player.getUniqueId().toString() + ".total_bet") + amount);
					}
				}
				int winnings = 0;
				total = total + amount;
				// A losing colour, or a winning one other than the three names, leaves winnings at
				// 0.
				if(color.equalsIgnoreCase(Roll.currentColor)) //Winner
				{
					if(color.equalsIgnoreCase("Green")) {
						winnings = amount * 14;
						totalwin = totalwin + (winnings / 14);
					} else if(color.equalsIgnoreCase("Black") || color.equalsIgnoreCase("Red")) {
						winnings = amount * 2;
						totalwin = totalwin + (winnings / 2);
					}
					// Payouts are collected for every player the server knows, online or not, and
					// several bets by one UUID are summed.
					for(OfflinePlayer pl : Bukkit.getOfflinePlayers()) {
						if(pl.getUniqueId().toString().equalsIgnoreCase(uuid)) {
							if(map.containsKey(pl.getUniqueId().toString())) {
								map.replace(pl.getUniqueId().toString(), winnings+map.get(pl.getUniqueId().toString()));
							} else {
								map.put(pl.getUniqueId().toString(), winnings);
							}
						}	
					}
					if(GamCR.isConnected) {
						// total_won receives net profit, winnings minus stake: 10 on Green gives
						// 140 - 10 = 130.
						PreparedStatement sql = GamCR.connection.prepareStatement("UPDATE roulette_userdata SET total_won=total_won+ "+(winnings-amount)+ ", total_bet=total_bet+" + amount + " WHERE user_id='"+uuid+"';");
						sql.executeUpdate();
						sql.close();
					} else {
						//STORETYPE YML
						DataStorage.userdata.set(uuid + ".total_won", DataStorage.userdata.getInt(uuid + ".total_won") + (winnings-amount));
					}
				} else {
					if(GamCR.isConnected) {
						PreparedStatement sql = GamCR.connection.prepareStatement("UPDATE roulette_userdata SET total_lost=total_lost+ "+amount+ ", total_bet=total_bet+" + amount + " WHERE user_id='"+uuid+"';");
						sql.executeUpdate();
						sql.close();
					} else {
						//STORETYPE YML
						DataStorage.userdata.set(uuid + ".total_lost", DataStorage.userdata.getInt(uuid + ".total_lost") + (amount));
					}
					// The round's loss total is the sum of losing stakes.
					totalloss = totalloss + amount;
				}
		}
		// Deposits happen once per player, after all their bets are summed.
		for(OfflinePlayer pl : Bukkit.getOfflinePlayers()) {
			if(map.containsKey(pl.getUniqueId().toString())) {
				GamCR.economy.depositPlayer(pl, map.get(pl.getUniqueId().toString()));		
			}
		}
		// Only players online right now get the payout message, while deposits also reach offline
		// ones.
		for(Player pl : Bukkit.getOnlinePlayers()) {
			if(map.containsKey(pl.getUniqueId().toString())) {
				pl.sendMessage(GamCR.prefix + ChatColor.GREEN + "+ " + GamCR.currency + map.get(pl.getUniqueId().toString()));
			}
		}
		
		// totalwin holds winning stakes, because winnings / 14 or / 2 gives the stake back, and
		// total holds every stake.
		if(GamCR.storeData) {
		if(GamCR.isConnected) {
			PreparedStatement sql = GamCR.connection.prepareStatement("UPDATE roulette_rolls SET total_won="+totalwin + ", total_lost=" + totalloss + ", total_bet=" + total+ " WHERE roll_id=" + GamCR.CurrentRoll + ";");
			sql.executeUpdate();
			sql.close();
		} else {
			//STORETYPE YML
			DataStorage.rolls.set(GamCR.CurrentRoll + ".total_won", totalwin);
			DataStorage.rolls.set(GamCR.CurrentRoll + ".total_lost", totalloss);
			DataStorage.rolls.set(GamCR.CurrentRoll + ".total_bet", total);
			try {
				DataStorage.rolls.save(DataStorage.rollsfile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}
		// userdata is saved in both modes, since the total_bet updates above always write to it.
		try {
			DataStorage.userdata.save(DataStorage.userdatafile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void spinRoll() throws SQLException
	{
	    // The timestamp is stored as text, for example 2000/01/31 18:05:09.
	    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss").withLocale(Locale.GERMANY);
	    LocalDateTime now = LocalDateTime.now();
	    String time = dtf.format(now);
		
	    if(GamCR.storeData) {
	    	if(GamCR.isConnected) {
		    	PreparedStatement SetFinished = GamCR.connection.prepareStatement("UPDATE roulette_rolls SET time_spinned='"+time+"',status='finished',color='"+Roll.currentColor+ "' WHERE roll_id=" + GamCR.CurrentRoll + ";");
		    	SetFinished.executeUpdate();
				SetFinished.close();
		    	} else {
		    		//STORETYPE YML
		    		DataStorage.rolls.set(GamCR.CurrentRoll + ".time_spinned", time);
		    		DataStorage.rolls.set(GamCR.CurrentRoll + ".status", "finished");
		    		DataStorage.rolls.set(GamCR.CurrentRoll + ".color", Roll.currentColor);
		    		try {
						DataStorage.rolls.save(DataStorage.rollsfile);
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	}
		}
		String message = null;
		if(GamCR.storeData) {
			message = GamCR.prefix + GamCR.local.getString("roundShowRoundID").replaceAll("%round%", ""+GamCR.CurrentRoll).replaceAll("\"", "'").replace("&", "§") + " " + GamCR.local.getString("roundFinished").replaceAll("\"", "'").replace("&", "§");
		} else {
			message = GamCR.prefix + GamCR.local.getString("roundFinished").replaceAll("\"", "'").replace("&", "§");
		}
		if(Roll.currentColor.equalsIgnoreCase("red")) {
			message = message + " " + ChatColor.RED + ChatColor.BOLD.toString() + GamCR.red.toUpperCase();
		}
		else if(Roll.currentColor.equalsIgnoreCase("black")){
			message = message + " " + ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + GamCR.black.toUpperCase();
		} else if(Roll.currentColor.equalsIgnoreCase("Green")) {
			message = message + " " + ChatColor.GREEN + ChatColor.BOLD.toString() + GamCR.green.toUpperCase();
		}
		Bukkit.getServer().broadcastMessage(message);
		// setWinnings reads currentColor and GamCR.CurrentRoll, so it must run before CurrentRoll
		// is reset at the end.
		RouletteBlock.changeHistoryBlocks();
		Roll.setWinnings();
		Bets.TransferBets();
		Tasks.isRolling = false;
		
		if(GamCR.autoRoll) {
			// The next round is scheduled only while at least one player is online.
			int teller = 0;
			for(@SuppressWarnings("unused") Player player : Bukkit.getOnlinePlayers()) {
				teller++;
			}
			if(teller > 0) {
				// A positive roulette-cooldown waits first, otherwise the roll timer starts at
				// once. In both cases isRolling goes back to true so a login does not start a
				// second round.
				if(GamCR.Plugin.getConfig().getInt("roulette-cooldown") > 0) {
					Tasks.coolDown();
				} else {
					Tasks.startRollTimer();
				}
					Tasks.isRolling = true;
			}
		}
		
		// Reset only after settlement, since setWinnings writes round totals under this id.
		GamCR.CurrentRoll = 0;
	}
}
