package me.renberix.GamCR;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Keeps bets in memory until TransferBets runs. Held bets wait for confirmation, and active bets
 * are the ones that get charged. Both maps are keyed by bet id.
 */
public class Bets {

	/**
	 * Each value holds [roll_id (only when GamCR.storeData), uuid, amount, color]. Readers use the
	 * current storeData to find the offset, so changing storeData while bets are active shifts
	 * every index.
	 */
	public static HashMap<Integer, List<String>> activebets = new HashMap<Integer, List<String>>();
	/**
	 * Each value is always [uuid, amount, color], with no roll_id, whatever storeData is.
	 */
	public static HashMap<Integer, List<String>> holdbets = new HashMap<Integer, List<String>>();
	
	public static void playerPlaceBet(int roll_id, int bet_id, Player player, int amount, String color) {
		// The balance must cover this bet plus all active bets, but held bets are not counted.
		// playerGetBalance already subtracts the active bets.
		if(amount > 0 && GamCR.playerGetBalance(player.getUniqueId().toString()) >= amount) {
			try { 
				ArrayList<String> newBet = new ArrayList<String>();
				
				// Only these three colours are normalised to lower case. Any other value is stored
				// exactly as given.
				if(color.equalsIgnoreCase("black")) {
					color = "black"; //Formatting
				} else if(color.equalsIgnoreCase("red")) {
					color = "red"; //Formatting;
				} else if(color.equalsIgnoreCase("green")) {
					color = "green"; //Formatting
				}
				
				if(GamCR.storeData) { //Store data allowed?
					newBet.add(roll_id + ""); //Add roll_id if needed
				}
				
				newBet.add(player.getUniqueId().toString()); //UUID player
				newBet.add(amount + ""); //Amount
				newBet.add(color); //Color bet
				
				activebets.put(bet_id, newBet); //Put into activebets
				
				if(GamCR.specialcurrency) { //Special currency?
					// replaceAll gives special meaning to '$' and '\' in the replacement text, so the
					// currency is quoted: "$" with amount 50 prints "$50".
					player.sendMessage(GamCR.prefix+GamCR.local.getString("betPlaced").replaceAll("%amount%", Matcher.quoteReplacement(GamCR.currency) + amount).replaceAll("%color%", GamCR.local.getString(color).toLowerCase()).replaceAll("\"", "\'").replace("&", "§"));
				} else {
					player.sendMessage(GamCR.prefix+GamCR.local.getString("betPlaced").replaceAll("%amount%", GamCR.currency + "" + amount).replaceAll("%color%", GamCR.local.getString(color).toLowerCase()).replaceAll("\"", "\'").replace("&", "§"));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			player.sendMessage(GamCR.prefix+GamCR.local.getString("betBalanceTooLow").replaceAll("\"", "\'").replace("&", "§"));
		}
	}
	
	public static void playerHoldBet(int bet_id, Player player, int amount, String color) {
		if(amount > 0 && GamCR.playerGetBalance(player.getUniqueId().toString()) >= amount) {
			
			if(color.equalsIgnoreCase("black")) {
				color = "black"; //Formatting
			} else if(color.equalsIgnoreCase("red")) {
				color = "red"; //Formatting;
			} else if(color.equalsIgnoreCase("green")) {
				color = "green"; //Formatting
			}
			
			try {
				
				// Removes this player's earlier held bet, so each player has at most one held bet.
				if(Bets.betContainsPlayer(player)) {
					Iterator<Integer> iterator = holdbets.keySet().iterator();
					while(iterator.hasNext()) {
						int key = iterator.next();
						List<String> list = holdbets.get(key);
						if(list.get(0).equalsIgnoreCase(player.getUniqueId().toString())) {
							iterator.remove(); //Remove old bet
						}
					}
				}
				
				ArrayList<String> newBet = new ArrayList<String>();
				newBet.add(player.getUniqueId().toString()); //UUID player
				newBet.add(amount + ""); //Amount
				newBet.add(color); //Color bet
				holdbets.put(bet_id, newBet); //Put bet on the list
				
				// The held bet is already stored at this point. If the player has no inventory in
				// GUI.map, the exception is caught below and the bet stays held.
				Inventory inv = GUI.map.get(player.getUniqueId().toString());
				inv.setItem(53, GUI.confirmonChip); //Confirm button to inventory
								
				if(GamCR.specialcurrency) { //Special currency?
					player.sendMessage(GamCR.prefix+GamCR.local.getString("betConfirmBet").replaceAll("%command%", "/bet confirm").replaceAll("%amount%", Matcher.quoteReplacement(GamCR.currency) + amount).replaceAll("%color%", GamCR.local.getString(color).toLowerCase()).replaceAll("\"", "\'").replace("&", "§"));
				} else {
					player.sendMessage(GamCR.prefix+GamCR.local.getString("betConfirmBet").replaceAll("%command%", "/bet confirm").replaceAll("%amount%", GamCR.currency + "" + amount).replaceAll("%color%", GamCR.local.getString(color).toLowerCase()).replaceAll("\"", "\'").replace("&", "§"));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			player.sendMessage(GamCR.prefix+GamCR.local.getString("betBalanceTooLow").replaceAll("\"", "\'").replace("&", "§"));
		}
	}
	
	/**
	 * Moves every held bet of this player into activebets under the same key, when the balance left
	 * after the active bets still covers it; one it doesn't cover is dropped, as the GUI then shows
	 * no pending bet. The roll id is taken from GamCR.CurrentRoll now, not from when the bet was held.
	 */
	public static void playerConfirmBet(Player player) {
		try{
			Iterator<Integer> iterator = Bets.holdbets.keySet().iterator();
			while(iterator.hasNext()) {
				int key = iterator.next();
				List<String> getHoldBet = Bets.holdbets.get(key);
				
				if(getHoldBet.get(0).equalsIgnoreCase(player.getUniqueId().toString())) {
					if(GamCR.playerGetBalance(player.getUniqueId().toString()) < Integer.parseInt(getHoldBet.get(1))) {
						player.sendMessage(GamCR.prefix+GamCR.local.getString("betBalanceTooLow").replaceAll("\"", "\'").replace("&", "§"));
						iterator.remove();
						continue;
					}
					ArrayList<String> newBet = new ArrayList<String>();
					if(GamCR.storeData) {
						newBet.add(GamCR.CurrentRoll + ""); //Store roll_id?
					}
					
					newBet.add(getHoldBet.get(0)); //Player UUID
					newBet.add(getHoldBet.get(1)); //Amount
					newBet.add(getHoldBet.get(2)); //Color
					
					Bets.activebets.put(key, newBet); //Bets on finalized bets
					iterator.remove(); //Remove from temporary bets
					
					if(GamCR.specialcurrency) {
						player.sendMessage(GamCR.prefix+GamCR.local.getString("betConfirmed").replaceAll("%amount%", Matcher.quoteReplacement(GamCR.currency) + getHoldBet.get(1)).replaceAll("%color%", GamCR.local.getString(getHoldBet.get(2).toLowerCase())).replaceAll("\"", "\'").replace("&", "§"));
					} else {
						player.sendMessage(GamCR.prefix+GamCR.local.getString("betConfirmed").replaceAll("%amount%", GamCR.currency + getHoldBet.get(1)).replaceAll("%color%", GamCR.local.getString(getHoldBet.get(2).toLowerCase())).replaceAll("\"", "\'").replace("&", "§"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int betsFromPlayer(String uuid) {
		int counter = 0;
		for(int key : Bets.activebets.keySet()) {
			List<String> list = Bets.activebets.get(key);
			String betUuid = null;
			
			if(GamCR.storeData) {
				betUuid = list.get(1);
			} else {
				betUuid = list.get(0);
			}
			
			if(betUuid.equals(uuid)) {
				counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Looks only at held bets, not active ones.
	 */
	public static boolean betContainsPlayer(Player player) {
		for(int key : Bets.holdbets.keySet()) {
			List<String> list = Bets.holdbets.get(key);
			if(list.get(0).equalsIgnoreCase(player.getUniqueId().toString())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stores each active bet when storeData is on, then withdraws its amount, then empties both
	 * maps. Unconfirmed held bets are dropped without charge. An exception skips the rest of that
	 * one bet, so a bet that can't be stored is not charged; the other bets go on and both maps are
	 * still emptied.
	 */
	public static void TransferBets() {
		for(int key : activebets.keySet()) {
			try {
				List<String> list = activebets.get(key);
				int bet_id = key; 
				int roll_id = 0; 
				String uuid = null; 
				int amount = 0; 
				String color = null;
				
				if(GamCR.storeData) { //Retrieve information
					roll_id = Integer.parseInt(list.get(0));
					uuid = list.get(1);
					amount = Integer.parseInt(list.get(2));
					color = list.get(3);
					
					if(GamCR.isConnected) { //Database data
						try (PreparedStatement newBet = GamCR.connection.prepareStatement("INSERT INTO roulette_bets values(?,?,?,?,?);")) {
							newBet.setInt(1, bet_id);
							newBet.setString(2, String.valueOf(roll_id));
							newBet.setString(3, uuid);
							newBet.setInt(4, amount);
							newBet.setString(5, color);
							newBet.executeUpdate();
						}
					} else { //YML data
						DataStorage.bets.set(bet_id + ".uuid", uuid);
						DataStorage.bets.set(bet_id + ".roll_id", roll_id);
						DataStorage.bets.set(bet_id + ".amount", amount);
						DataStorage.bets.set(bet_id + ".color", color);
						
						// The file is saved once for every bet.
						DataStorage.bets.save(DataStorage.betsfile);
					}
				} else { //No storing of data
					uuid = list.get(0);
					amount = Integer.parseInt(list.get(1));
					color = list.get(2);					
				}
			
				//Substract money
				for(OfflinePlayer player : Bukkit.getOfflinePlayers()) {
					if(player.getUniqueId().toString().equalsIgnoreCase(uuid)) {
						GamCR.economy.withdrawPlayer(player, amount);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		activebets.clear(); //Clear bets
		holdbets.clear(); //Clear bets
	}
	
	/**
	 * The first digit is 1-9, so the id always has exactly length digits. For example, length 5
	 * gives 10000-99999. Length 0 fails on digits[0], and a value above Integer.MAX_VALUE throws
	 * NumberFormatException. Uniqueness is not checked here.
	 */
	public static int generateBetId(int length) throws NumberFormatException, SQLException {
    	Random random = new Random();
    	
    	char[] digits = new char[length];
    	digits[0] = (char) (random.nextInt(9) + '1');
    	for (int i = 1; i < length; i++) {
    		digits[i] = (char) (random.nextInt(10) + '0');
    	}
    	
    	return Integer.parseInt(new String(digits));
	}
	
	/**
	 * Storage is searched only when storeData is on; both maps are always searched. If a YML key
	 * is not numeric, the exception is caught and the result found so far is returned.
	 */
	public static boolean betidExists(int bet_id) throws SQLException {
		boolean doesContain = false;
		try {
			if(GamCR.storeData) {
				if(GamCR.isConnected == false) {
					for(String key : DataStorage.bets.getKeys(false)) {
						if(Integer.parseInt(key) == bet_id) { //Can be heavy if big config
							doesContain = true;
						}
					}
				} else {
					PreparedStatement selectsql = GamCR.connection.prepareStatement("SELECT bet_id FROM roulette_bets WHERE bet_id=" + bet_id + ";");
					ResultSet selectresultSet = selectsql.executeQuery();
					if(selectresultSet.next()) {
						doesContain = true;
					}
					selectresultSet.close();
					selectsql.close();
				}
			}
			
			for(int key : Bets.activebets.keySet()) {
				if(key == bet_id) {
					doesContain = true;
				}
			}
			
			for(int key : Bets.holdbets.keySet()) {
				if(key == bet_id) {
					doesContain = true;
				}
			}
			
			return doesContain;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return doesContain;
	}
}
