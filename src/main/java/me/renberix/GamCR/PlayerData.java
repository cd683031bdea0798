/*
 * Keeps a per-player record keyed by UUID, in the SQL table roulette_userdata when
 * GamCR.isConnected is true and in the DataStorage.userdata YAML config otherwise. On each login
 * the listener refreshes the stored name or creates a zeroed record, builds the player's GUI
 * inventory once, and can restart auto-rolling. The two static helpers read the same store that
 * the listener writes. Because both are synchronized static methods, calls to them from different
 * threads take turns on the class lock.
 */
package me.renberix.GamCR;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerData implements Listener {
	
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		Player p = event.getPlayer();
		try {
			if(GamCR.isConnected) {
				// An existing record only has its username refreshed, so a player who changed name
				// keeps their totals.
				if(playerDataContainsPlayer(p)) {			
					PreparedStatement updateLogins = GamCR.connection.prepareStatement("UPDATE roulette_userdata SET username=? WHERE user_id=?;");
					updateLogins.setString(1, p.getName());
					updateLogins.setString(2, p.getUniqueId().toString());
					updateLogins.executeUpdate();
					updateLogins.close();
				} else {
					// The VALUES list is positional: user id, name, then three zero totals,
					// matching the table's column order.
					PreparedStatement create = GamCR.connection.prepareStatement("INSERT INTO roulette_userdata values(?,?,0,0,0);");
					create.setString(1, p.getUniqueId().toString());
					create.setString(2, p.getName());
					create.execute();
					create.close();
				}
			} else {//storagetype = YML
				if(playerDataContainsPlayer(p)) {
					// Keys are matched ignoring case, and the stored key's own spelling is reused
					// when writing the name.
					for(String s : DataStorage.userdata.getKeys(false)) {
						if(s.equalsIgnoreCase(p.getUniqueId().toString())) {
							DataStorage.userdata.set(s + ".username", p.getName());
						}
					}
				} else {
					DataStorage.userdata.set(p.getUniqueId().toString() + ".username", p.getName());
					DataStorage.userdata.set(p.getUniqueId().toString() + ".total_won", 0);
					DataStorage.userdata.set(p.getUniqueId().toString() + ".total_lost", 0);
					DataStorage.userdata.set(p.getUniqueId().toString() + ".total_bet", 0);
				}
				// Only the YAML branch saves here, because SQL statements take effect as they run.
				DataStorage.userdata.save(DataStorage.userdatafile);
			}
			// GUI.map is keyed by UUID string, so the inventory is built once and kept across
			// later logins.
			if(!GUI.map.containsKey(p.getUniqueId().toString())) {
				//We drag that data and create an Inventory
				GUI.createInv(p);
			}
			
			// A login restarts auto-rolling only when no round is running. isRolling is set before
			// the timer starts, so a second login meanwhile starts no second round.
			if(GamCR.autoRoll) {
				if(!Tasks.isRolling) {
					Tasks.isRolling = true;
					Tasks.startRollTimer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns whether a record exists for the player's UUID. A thrown exception yields false,
	 * which sends onPlayerLogin down its insert branch.
	 */
	public synchronized static boolean playerDataContainsPlayer(Player p) {
		 try{
			 if(GamCR.isConnected) {
				 PreparedStatement sql = GamCR.connection.prepareStatement("SELECT * FROM roulette_userdata WHERE user_id='" + p.getUniqueId().toString() + "';");
				 ResultSet results = sql.executeQuery();
				 boolean b = results.next();
				 sql.close();
				 results.close();
				 return b;
			 } else {//STORETYPE YML
				 boolean b = false;
				 for(String s : DataStorage.userdata.getKeys(false)) {
					 if(s.equalsIgnoreCase(p.getUniqueId().toString())) {
						 b = true;
					 }
				 }
				 return b;
			 }
			
			 
		 } catch (Exception e) {
			 e.printStackTrace();
			 return false;
		}
	}
	
	/**
	 * Returns the UUID string stored for a name, or null. SQL takes the first matching row. In
	 * YAML the loop does not stop, so the last matching key wins, and names are compared
	 * case-sensitively.
	 */
	public synchronized static String playerGetUUIDbyUN(String username) {
		String s = null;
		 try{
			 if(GamCR.isConnected) {
				 PreparedStatement sql = GamCR.connection.prepareStatement("SELECT user_id FROM roulette_userdata WHERE username=?;");
				 sql.setString(1, username);
				 ResultSet results = sql.executeQuery();
				 if(results.next()) {
						s = results.getString("user_id");
					} else {
						s = null;
					}
				 results.close();
				 sql.close();
			 }else {//STORETYPE YML
				 for(String key : DataStorage.userdata.getKeys(false)) {
					 if(DataStorage.userdata.get(key + ".username").equals(username)) {
						 s = key;
					 }
				 }
			 }
			
		 } catch (Exception e) {
			 e.printStackTrace();
		}
		return s;
	}
}
