/*
 * Loads three YAML files from the plugin data folder into shared configurations on first use of
 * this class; other code, such as Bets, edits them and saves to the matching file.
 */
package me.renberix.GamCR;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataStorage {

	/**
	 * GamCR.Plugin must already be set when this class is first used, since these initializers run
	 * then.
	 */
	public static File rollsfile = new File(GamCR.Plugin.getDataFolder(), "rolls.yml");
	public static FileConfiguration rolls = YamlConfiguration.loadConfiguration(rollsfile);
	
	public static File betsfile = new File(GamCR.Plugin.getDataFolder(), "bets.yml");
	public static FileConfiguration bets = YamlConfiguration.loadConfiguration(betsfile);
	
	public static File userdatafile = new File(GamCR.Plugin.getDataFolder(), "userdata.yml");
	public static FileConfiguration userdata = YamlConfiguration.loadConfiguration(userdatafile);
	
	public static void clearConfig(File file, FileConfiguration filec) {
		// Setting each top-level key to null drops its whole subtree.
		for(String key : filec.getKeys(false)) {
			filec.set(key, null);
		}
		try {
			filec.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Text outside int range, such as "3000000000", gives false.
	 */
	public static boolean isInteger(String s) {
	    try { 
	        Integer.parseInt(s); 
	    } catch(NumberFormatException e) { 
	        return false; 
	    }
	    return true;
	}
}
