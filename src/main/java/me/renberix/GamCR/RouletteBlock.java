/*
 * Keeps a YAML store of one roulette block and a chain of numbered history blocks, lets players
 * place and remove them by looking at a block, repaints them as coloured wool after rolls, and
 * stops them from being broken. The static blocks configuration is loaded once from blocks.yml in
 * the plugin data folder and is shared by the command handler, the break listener and the static
 * helpers; the command branches and changeHistoryBlocks save it back after writing. The roulette
 * block sits under the key RouletteBlock, and history blocks sit under integer keys starting at 1,
 * each with Position X, Y, Z and World, plus Color and PreviousColor once rolls have run.
 * changeHistoryBlocks passes colours one step down the numbered chain, and setBlockColor paints
 * the roulette block itself.
 */
package me.renberix.GamCR;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class RouletteBlock implements CommandExecutor, Listener {
	
	public static File blocksfile = new File(GamCR.Plugin.getDataFolder(),"blocks.yml");
	/**
	 * Loaded once when the class initializes, and every method reads and writes this in-memory
	 * copy, so edits made to blocks.yml on disk afterwards are not seen by this code.
	 */
	public static FileConfiguration blocks = YamlConfiguration.loadConfiguration(blocksfile);
	
	/**
	 * Suppresses the deprecation warning for getTargetBlock with a null set; the distance of 5
	 * limits the lookup to blocks within five blocks of the player.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("rouletteblock")) {
			if (sender.hasPermission("roulette.rouletteblock.set")) {
				if (sender instanceof Player) {
					final Player player = (Player) sender;
					// The duplicate checks below compare only X, Y and Z, so an entry at the same
					// coordinates in another world also counts as a match.
					int TargetX = player.getTargetBlock(null, 5).getLocation().getBlockX();
					int TargetY = player.getTargetBlock(null, 5).getLocation().getBlockY();
					int TargetZ = player.getTargetBlock(null, 5).getLocation().getBlockZ();
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("set")) {
							boolean doesContain = false;
							for(String key : blocks.getKeys(false)) {
								// Only numbered history entries are compared, so setting the
								// roulette block again on its own spot is allowed, and the single
								// RouletteBlock entry is simply overwritten.
								if (!key.equalsIgnoreCase("RouletteBlock")) {
								int X = blocks.getInt(key + ".Position.X");
								int Y = blocks.getInt(key + ".Position.Y");
								int Z = blocks.getInt(key + ".Position.Z");
								if (TargetX == X && TargetY == Y && TargetZ == Z) {
									doesContain = true;
								}
								}
							}
							if(doesContain == false) {
								blocks.set("RouletteBlock.Position.X", player.getTargetBlock(null, 5).getLocation().getBlockX());
								blocks.set("RouletteBlock.Position.Y", player.getTargetBlock(null, 5).getLocation().getBlockY());
								blocks.set("RouletteBlock.Position.Z", player.getTargetBlock(null, 5).getLocation().getBlockZ());
								blocks.set("RouletteBlock.Position.World", player.getTargetBlock(null, 5).getWorld().getName());
									// Double quotes become apostrophes and & codes become § colour
									// codes, the same treatment every localized message in this
									// class gets.
									player.sendMessage(GamCR.prefix + GamCR.local.getString("rouletteBlockNew").replaceAll("\"","'").replace("&", "§"));
								try {
									blocks.save(blocksfile);
								} catch (IOException e) {
									e.printStackTrace();
								}
								} else {
									player.sendMessage(GamCR.prefix+GamCR.local.getString("rouletteBlockIsHistory").replaceAll("\"","'").replace("&", "§"));
								}
						} else {
							player.sendMessage(GamCR.prefix+GamCR.local.getString("rouletteBlockUsage").replaceAll("%command%","/rouletteblock set").replaceAll("\"","'").replace("&", "§"));
						}
					} else {
						player.sendMessage(GamCR.prefix+GamCR.local.getString("rouletteBlockUsage").replaceAll("%command%","/rouletteblock set").replaceAll("\"","'").replace("&", "§"));
					}
					
				} else {
					sender.sendMessage(GamCR.prefix + GamCR.local.getString("onlyByPlayer").replaceAll("\"","'").replace("&", "§"));
				}
			} else {
				sender.sendMessage(GamCR.local.getString("noPermission").replaceAll("\"","'").replace("&", "§"));
				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("historyblock")) {
			// Either permission lets the player in here; each subcommand then checks its own
			// permission, and a player without it gets a message and reaches the final return
			// true.
			if (sender.hasPermission("roulette.historyblock.remove") || sender.hasPermission("roulette.historyblock.add")) {
				if (sender instanceof Player) {
					final Player player = (Player) sender;
					int TargetX = player.getTargetBlock(null, 5).getLocation().getBlockX();
					int TargetY = player.getTargetBlock(null, 5).getLocation().getBlockY();
					int TargetZ = player.getTargetBlock(null, 5).getLocation().getBlockZ();
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("add")) {
							if (sender.hasPermission("roulette.historyblock.add")) {
								boolean doesExist = false;
								// Unlike the set check, this loop includes the RouletteBlock
								// entry, so a history block can't be placed on the roulette block
								// or on an existing history block.
								for(String key : blocks.getKeys(false)) {
									int X = blocks.getInt(key + ".Position.X");
									int Y = blocks.getInt(key + ".Position.Y");
									int Z = blocks.getInt(key + ".Position.Z");
									if (TargetX == X && TargetY == Y && TargetZ == Z) {
										doesExist = true;
									}
								}
								if (doesExist == false) {
									// With no history entries getKey and getKeys are both 0, so
									// the new key is 1; with keys 1, 2, 3 both are 3, so it is 4;
									// with keys 2, 3 getKey is 1 and getKeys is 2, so the gap at 1
									// is filled.
									int currentKey = 0;
									if (getKey() < getKeys()) {
										currentKey = getKey();
									} else {
										currentKey = getKey() + 1;
									}
									blocks.set(currentKey + ".Position.X", player.getTargetBlock(null, 5).getLocation().getBlockX());
									blocks.set(currentKey + ".Position.Y", player.getTargetBlock(null, 5).getLocation().getBlockY());
									blocks.set(currentKey + ".Position.Z", player.getTargetBlock(null, 5).getLocation().getBlockZ());
									blocks.set(currentKey + ".Position.World", player.getTargetBlock(null, 5).getWorld().getName());
										player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockNew").replaceAll("%number%",currentKey+"").replaceAll("\"","'").replace("&", "§"));
									try {
										blocks.save(blocksfile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									} else {
										player.sendMessage(GamCR.prefix+GamCR.local.getString("historyBlockInvalid").replaceAll("\"","'").replace("&", "§"));
									}
								return true;
							}
							player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockNoPermissionAdd").replaceAll("\"","'").replace("&", "§"));
						} else if (args[0].equalsIgnoreCase("remove")) {
							if (sender.hasPermission("roulette.historyblock.remove")) {
								int removed = 0;
								// teller counts the numbered entries, and the shift below treats
								// them as keys 1 to teller; every top-level key other than
								// RouletteBlock must parse as an integer, or parseInt throws.
								int teller = 0;
								boolean doesExist = false;
								for(String key : blocks.getKeys(false)) {
									if (!key.equalsIgnoreCase("RouletteBlock")) {
									int X = blocks.getInt(key + ".Position.X");
									int Y = blocks.getInt(key + ".Position.Y");
									int Z = blocks.getInt(key + ".Position.Z");
									if (TargetX == X && TargetY == Y && TargetZ == Z) {
										doesExist = true;
										removed = Integer.parseInt(key);
										player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockRemoved").replaceAll("%number%",removed+"").replaceAll("\"","'").replace("&", "§"));
									}
									teller = teller + 1;
									}
								}
								if (doesExist == true) {
									// With keys 1, 2, 3 and the target at 2, removed is 2 and
									// teller is 3, so slot 2 takes slot 3's data and slot 3 is
									// deleted, which leaves keys 1 and 2.
									if (!(removed == teller)) {
									// shift the following history blocks down by one and drop the last entry
									for (int i = removed; i < teller; i++) {
										if (i < removed) {
											continue;
										} else {
										blocks.set(i + ".Position.X", blocks.get((i+1) + ".Position.X"));
										blocks.set(i + ".Position.Y", blocks.get((i+1) + ".Position.Y"));
										blocks.set(i + ".Position.Z", blocks.get((i+1) + ".Position.Z"));
										blocks.set(i + ".Position.World", blocks.get((i+1) + ".Position.World"));
										blocks.set(i + ".Color", blocks.get((i+1) + ".Color"));
										blocks.set(i + ".PreviousColor", blocks.get((i+1) + ".PreviousColor"));
										}
									}
									blocks.set(teller+"", null);
									}
									// When the removed block was the last entry, no shift ran, so
									// this pass deletes it by matching coordinates; after a shift
									// its slot holds the next block's position and no longer
									// matches the target.
									for (String key : blocks.getKeys(false)) {
										if (!key.equalsIgnoreCase("RouletteBlock")) {
										int X = blocks.getInt(key + ".Position.X");
										int Y = blocks.getInt(key + ".Position.Y");
										int Z = blocks.getInt(key + ".Position.Z");
										if (TargetX == X && TargetY == Y && TargetZ == Z) {
											blocks.set(key, null);
										}
										}
									}
								} else {
									player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockFalse").replaceAll("\"","'").replace("&", "§"));
								}
								// The file is saved even when no entry matched.
								try {
									blocks.save(blocksfile);
								} catch (IOException e) {
									e.printStackTrace();
								}
								return true;
							}
							player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockNoPermissionRemove").replaceAll("\"","'").replace("&", "§"));
						}
					} else {
						player.sendMessage(GamCR.prefix + GamCR.local.getString("historyBlockUsage").replaceAll("%command%","/historyblock (add/remove)").replaceAll("\"","'").replace("&", "§"));
					}
					
				} else {
					sender.sendMessage(GamCR.prefix + GamCR.local.getString("onlyByPlayer").replaceAll("\"","'").replace("&", "§"));
				}
			} else {
				sender.sendMessage(GamCR.prefix + GamCR.local.getString("noPermission").replaceAll("\"","'").replace("&", "§"));
				return true;
			}
		}
		return true;
	}
	
	// Returns the first gap in the numbered history keys, or their count if there is none
	public static int getKey() {
		int teller = 0;
		for(String key : blocks.getKeys(false)) {
			if (!key.equalsIgnoreCase("RouletteBlock")) {
			teller = teller + 1;
			// Expects the keys to come back in ascending order; with keys 1, 2, 3 it returns 3,
			// and with keys 2, 3 it returns 1 because the first key is not 1.
			int key2 = Integer.parseInt(key);
			if (!((teller - key2) == 0)) {
				return teller;
			}
			}
		}
		return teller;
	}

	/**
	 * Counts only the numbered history entries, leaving out RouletteBlock.
	 */
	public static int getKeys() {
		int teller = 0;
		for(String key : blocks.getKeys(false)) {
			if (!key.equalsIgnoreCase("RouletteBlock")) {
			teller = teller + 1;
			}
		}
		return teller;
	}
	
	@SuppressWarnings("deprecation")
	public static void changeHistoryBlocks() {
		String Color = "";
		String previousColor = "";
		for( String key : blocks.getKeys(false)) {
			if (!key.equalsIgnoreCase("RouletteBlock")) {
			// Key 1 takes the roll's colour, and each later key takes the old colour of the key
			// before it, so the pass depends on keys arriving in ascending order. Example: with 1
			// Red, 2 Black and a roll of Green, key 1 becomes Green with PreviousColor Red, then
			// key 2 becomes Red with PreviousColor Black.
			int previouskey = Integer.parseInt(key) - 1;
			if (previouskey == 0) {
				Color = blocks.getString(key + ".Color");
				// The newest result comes from Roll.currentColor.
				previousColor = Roll.currentColor;
				if(Color == null) {
				blocks.set(key + ".PreviousColor", previousColor);
				} else {
				blocks.set(key + ".PreviousColor", Color);
				}
				blocks.set(key + ".Color", previousColor);
				try {
					blocks.save(blocksfile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				} else if (previouskey > 0)  {
					Color = blocks.getString(key + ".Color");
					// This is the PreviousColor written to the entry before it earlier in this
					// same pass, which holds that entry's old Color.
					previousColor = blocks.getString(previouskey + ".PreviousColor");
					if(Color == null) {
					blocks.set(key + ".PreviousColor", previousColor);
					} else {
					blocks.set(key + ".PreviousColor", Color);
					}
					blocks.set(key + ".Color", previousColor);
					try {
						blocks.save(blocksfile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			// The block is painted with previousColor, which is the colour just stored under this
			// key's Color.
			int locx = blocks.getInt(key + ".Position.X");
		    int locy = blocks.getInt(key + ".Position.Y");
		    int locz = blocks.getInt(key + ".Position.Z");
		    
		    // Blocks are looked up in the world they were added in; entries saved without one are in
		    // the world named "world".
		    Block block = Bukkit.getServer().getWorld(blocks.getString(key + ".Position.World", "world")).getBlockAt(locx, locy, locz);
		    
		        block.setType(Material.WOOL);
	            // Any colour name other than Black, Red or Green leaves the data value at 0.
	            byte woolData = 0;
	              if( previousColor.equalsIgnoreCase("Black")) {
	                  woolData = 15;
	              } else if( previousColor.equalsIgnoreCase("Red") ) {
	                  woolData = 14;
	              } else if( previousColor.equalsIgnoreCase("Green") ) {
	                  woolData = 5;
	              }
	              block.setData(woolData);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void setBlockColor(String color) {
		int locx = blocks.getInt("RouletteBlock.Position.X");
	    int locy = blocks.getInt("RouletteBlock.Position.Y");
	    int locz = blocks.getInt("RouletteBlock.Position.Z");
	    
	    // getInt gives 0 for a missing path, so an unset roulette block reads as 0, 0, 0 and
	    // nothing is painted; a block really placed at that spot is skipped in the same way.
	    if (!((locx == 0)&&(locy == 0)&&(locz == 0))) {
	    Block block = Bukkit.getServer().getWorld(blocks.getString("RouletteBlock.Position.World", "world")).getBlockAt(locx, locy, locz);
	    
        block.setType(Material.WOOL);
        byte woolData = 0;
          if( color.equalsIgnoreCase("Black")) {
              woolData = 15;
          } else if( color.equalsIgnoreCase("Red") ) {
              woolData = 14;
          } else if( color.equalsIgnoreCase("Green") ) {
              woolData = 5;
          }
          block.setData(woolData);
	    }
	}
	
	/**
	 * Cancels the break when the block matches any stored entry, roulette or history, by
	 * coordinates and world name, with entries saved without a world compared against "world".
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		final Player player = event.getPlayer();
		int TargetX = event.getBlock().getLocation().getBlockX();
		int TargetY = event.getBlock().getLocation().getBlockY();
		int TargetZ = event.getBlock().getLocation().getBlockZ();
		for (String key : blocks.getKeys(false)) {
			int X = blocks.getInt(key + ".Position.X");
			int Y = blocks.getInt(key + ".Position.Y");
			int Z = blocks.getInt(key + ".Position.Z");
			if (TargetX == X && TargetY == Y && TargetZ == Z && event.getBlock().getWorld().getName().equals(blocks.getString(key + ".Position.World", "world"))) {
				event.setCancelled(true);
				player.sendMessage(GamCR.prefix + ChatColor.RED + "You can't break this block.");
			}
		}
	}
	
	public static int Rollsamount() throws SQLException {
		Random rand = new Random();
		// nextInt(19) gives 0 to 18, so the result lies between 10 and 28 inclusive; a new Random
		// is created on each call.
		return rand.nextInt(19) + 10;
	}
}
