/*
 * Drives the roulette round cycle through the Bukkit scheduler, sharing state in static fields.
 * The betting countdown ends in startRoll, which closes bets, picks a colour and starts the
 * spinning strip. The strip's last step calls showResult; after the flash, showResults2 restores
 * the strip and calls Roll.spinRoll. coolDown counts down before startRollTimer calls
 * Roll.newRoll. Repeating tasks keep their ids in static fields so each can cancel itself.
 */
package me.renberix.GamCR;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;

class Tasks {
	
	/**
	 * Must be constructed before any scheduling method runs, since each of them passes plugin to
	 * the scheduler.
	 */
	public Tasks (GamCR plugin) {
			Tasks.plugin = plugin;
	}
	
	static GamCR plugin;
	public static boolean isRolling = false;
	
	static int cooldown = GamCR.Plugin.getConfig().getInt("roulette-cooldown");
	static int cooldownTask;

	public static void coolDown() {
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		cooldownTask =scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				// Announces only at the configured start value and at 10. Zero ends the countdown
				// before the decrement, so cooldown never goes negative.
				if (cooldown == GamCR.Plugin.getConfig().getInt("roulette-cooldown") && cooldown != 10){
					Bukkit.broadcastMessage(GamCR.prefix + GamCR.local.getString("roundCooldown").replaceAll("%time%", cooldown + "").replaceAll("\"", "'").replace("&", "§"));
				} else if (cooldown == 10){
					Bukkit.broadcastMessage(GamCR.prefix + GamCR.local.getString("roundCooldown").replaceAll("%time%", "10").replaceAll("\"", "'").replace("&", "§"));
				} else if (cooldown == 0){
					Bukkit.getServer().getScheduler().cancelTask(cooldownTask);
					cooldown = plugin.getConfig().getInt("roulette-cooldown");
					Tasks.startRollTimer();
					return;
				}
				cooldown--;
			}
		},20,20);	
	}

	public static void startRoll() {
		new BukkitRunnable() {

			@Override
			public void run() {
				try {
					// Runs on the next tick: bets close, and slot 53 in every view shows the
					// confirm-off chip before the colour is picked.
					GamCR.placeBets = false;
					for (Player player : Bukkit.getOnlinePlayers()) {
						Inventory inv = GUI.map.get(player.getUniqueId().toString());
						inv.setItem(53, GUI.confirmoffChip);
					}
					Roll.currentColor = Roll.pickColor();
					Tasks.RouletteBlock();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}	
		}.runTask(plugin);
	}
	
	public static void startRollTimer() {
		new BukkitRunnable() {

			@Override
			public void run() {
				// Runs 60 ticks (three seconds) after the cooldown ends.
				Roll.newRoll();
			}	
		}.runTaskLater(plugin, 60L);
	}
	
	static int time = GamCR.Plugin.getConfig().getInt("roulette-duration");
	static int taskId;
	static int taskId2;
	static int taskId3;
	static int taskId4;


	public static void startTimer() {
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		taskId =scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				
				String message = null;
				
				// The start value always announces. After that, private announcements come at 15,
				// at 5, at each of 3, 2 and 1, and every second from 60 up. The value 30 has its
				// own branch, which broadcasts to everyone.
				if (time == GamCR.Plugin.getConfig().getInt("roulette-duration")){
					message = GamCR.prefix + GamCR.local.getString("roundTimer").replaceAll("%time%", time + "").replaceAll("\"", "'").replace("&", "§");
				} else if (time < 60 && time > 30){
					if (time %30 == 0){
						message = GamCR.prefix + GamCR.local.getString("roundTimer").replaceAll("%time%", time + "").replaceAll("\"", "'").replace("&", "§");
					}					
				} else if (time < 30 && time >= 10){
					if (time %15 == 0){
						message = GamCR.prefix + GamCR.local.getString("roundTimer").replaceAll("%time%", time + "").replaceAll("\"", "'").replace("&", "§");
					}
				} else if (time == 30){
					Bukkit.broadcastMessage(GamCR.prefix + GamCR.local.getString("roundThirtySeconds").replaceAll("\"", "'").replace("&", "§"));
				} else if (time < 10 && time > 3){
					if (time %5 == 0){
						message = GamCR.prefix + GamCR.local.getString("roundTimer").replaceAll("%time%", time + "").replaceAll("\"", "'").replace("&", "§");
					}					
				} else if (time > 0){
					message = GamCR.prefix + GamCR.local.getString("roundTimer").replaceAll("%time%", time + "").replaceAll("\"", "'").replace("&", "§");
				}
				
				// Sends only to online players who have an active bet. A bet list holds the UUID
				// at index 1 when storeData is set, otherwise at index 0.
				if (time != 0 && message != null){
					ArrayList<String> namelist = new ArrayList<>();
					for(Player player : Bukkit.getOnlinePlayers()){
						for (Integer key : Bets.activebets.keySet()){
							String uuid = null;
							List<String> list =Bets.activebets.get(key);
							if (GamCR.storeData){
								uuid = list.get(1);
							} else {
								uuid = list.get(0);
							}
							if(uuid.equalsIgnoreCase(player.getUniqueId().toString())){
								if (!namelist.contains(uuid)){
									namelist.add(uuid);
								}
							}
						}
						if (namelist.contains(player.getUniqueId().toString())){
							player.sendMessage(message);
						}
					}
				}
				
				// At zero the timer cancels itself, starts the roll and resets time; the return
				// skips the decrement.
				if (time == 0 ){
					if (GamCR.storeData){
						Bukkit.getServer().broadcastMessage(GamCR.prefix + GamCR.local.getString("roundShowRoundID").replaceAll("%round%", GamCR.CurrentRoll + "").replaceAll("\"", "'").replace("&", "§") + " " + GamCR.local.getString("roundRolling").replaceAll("\"", "'").replace("&", "§"));	
					} else { 
						Bukkit.getServer().broadcastMessage(GamCR.prefix + GamCR.local.getString("roundRolling").replaceAll("\"", "'").replace("&", "§"));		
					}
					Bukkit.getServer().getScheduler().cancelTask(taskId);
					Tasks.startRoll();
					time = plugin.getConfig().getInt("roulette-duration");
					return;
				}
				time--;
			}		
		},20,20);				
	}
	
	/**
	 * teller counts strip steps from 1 up to newTeller, and teller3 counts flash frames.
	 * blockCounter is the strip position, wrapping from 0 back to 14.
	 */
	static int teller = 1;
	static int teller3 = 0;
	static int newTeller = 0;
	static ArrayList<ItemStack> currentItems = null;
	static int blockCounter = Roll.currentNumber;
	
	public static void RouletteBlock() throws SQLException {
		// Fires every tick, but the runner only schedules a step after the previous one finishes,
		// so steps are spaced by their own delay.
		taskId3 = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new RouletteBlockRunner(), 0, 1);
	}
	

	
	public static void showResult() {
		// Starts after 20 ticks and flips every 10 ticks between the winning colour and a blank.
		// Frames 0 to 7 give four flashes; then the task cancels itself and resets teller3.
		taskId4 = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				if (teller3<8){
					if (teller3%2 == 0){
						for (Player player : Bukkit.getOnlinePlayers()) {						
							GUI.showResult(GUI.map.get(player.getUniqueId().toString()), Roll.currentColor);

						}
					} else {
						for (Player player : Bukkit.getOnlinePlayers()) {						
							GUI.showResult(GUI.map.get(player.getUniqueId().toString()), "");
							
						}
					}
					teller3++;			
				} else {
					Bukkit.getServer().getScheduler().cancelTask(taskId4);
					teller3 = 0;
					showResults2();
				}
			}
		}, 20,10);
	}
	
	public static void showResults2(){
		for (Player player : Bukkit.getOnlinePlayers()) {
			Inventory inv = GUI.map.get(player.getUniqueId().toString());
			for (int i = 0; i < 9; i++) {
				ItemStack item = currentItems.get(i);
				inv.setItem(i+9, item);
			}
		}
		// Resets the strip counters and records this number as previousNumber, so the next spin's
		// distance is measured from it.
		teller = 1;
		blockCounter = Roll.currentNumber;
		Roll.previousNumber = Roll.currentNumber;
		try {
			Roll.spinRoll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
