/*
 * Builds and runs a per-player roulette chest menu: createInv fills a 54-slot inventory with a
 * nine-slot strip of red, black and green wool, three bet buttons, seven value chips and a confirm
 * button, then stores it in map under the player's UUID. The item stacks live in static fields
 * that each call to createInv rebuilds. The click, drag and item-spawn listeners recognise GUI
 * items by comparing against those fields with ItemStack.equals. A player picks a chip onto the
 * cursor and clicks a bet colour; the chip's configured value is checked against config limits and
 * passed to Bets as an immediate bet or a pending one that the confirm button later confirms.
 * createInv must have run for a player before openInventory or the click and drag listeners do
 * anything for them.
 */
package me.renberix.GamCR;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI implements Listener{

	/**
	 * Strip and bet-button stacks, shared by all players and replaced on every createInv call; the
	 * strip methods below copy these same instances into slots 9 to 17.
	 */
	private static ItemStack roulettered;
	private static ItemStack roulettegreen;
	private static ItemStack rouletteblack;
	private static ItemStack betgreen;
	private static ItemStack betred;
	private static ItemStack betblack;
	
	/**
	 * Chip stacks whose display name shows the configured value; until createInv first runs they
	 * are null, so no item compares equal to them.
	 */
	private static ItemStack coalChip;
	private static ItemStack redstoneChip;
	private static ItemStack lapisChip;
	private static ItemStack ironChip;
	private static ItemStack goldChip;
	private static ItemStack diamondChip;
	private static ItemStack emeraldChip;
	
	/**
	 * Public so other code can swap slot 53 between the pending-bet and no-pending-bet look.
	 */
	public static ItemStack confirmonChip;
	public static ItemStack confirmoffChip;
	
	
	/**
	 * One inventory per player, keyed by the UUID string; a later createInv for the same player
	 * replaces the earlier entry.
	 */
	public static HashMap<String, Inventory> map =  new HashMap<String,Inventory>();
	
	/**
	 * Rebuilds every shared item stack from the current config and locale, then lays out six rows:
	 * glass, roulette strip, glass, bet buttons, glass, chips plus confirm.
	 */
	public static void createInv(Player player){
		Inventory inventory = Bukkit.createInventory(player,  9*6,ChatColor.GOLD+""+ChatColor.BOLD+"Roulette");
		
		roulettered =  new ItemStack(Material.WOOL,1,(byte)14);
		ItemMeta redmeta = roulettered.getItemMeta();
		redmeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"RouletteXL");
		roulettered.setItemMeta(redmeta);
		
		rouletteblack =  new ItemStack(Material.WOOL,1,(byte)15);
		ItemMeta blackmeta = rouletteblack.getItemMeta();
		blackmeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"RouletteXL");
		rouletteblack.setItemMeta(blackmeta);
		
		roulettegreen =  new ItemStack(Material.WOOL,1,(byte)5);
		ItemMeta greenmeta = roulettegreen.getItemMeta();
		greenmeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"RouletteXL");
		roulettegreen.setItemMeta(greenmeta);
		
		List<String> lore1 = new ArrayList<String>();
		// Locale text has double quotes turned into single quotes and & colour codes turned into §
		// formatting codes, the same treatment used for every locale string in this class.
		lore1.add(GamCR.local.getString("guiDescription1Line1").replaceAll("\"", "'").replace("&", "§"));
		lore1.add(GamCR.local.getString("guiDescription1Line2").replaceAll("\"","'").replace("&", "§"));
		
		// lore1 goes on the three bet buttons and lore2 on every chip.
		List<String> lore2 = new ArrayList<String>();
		lore2.add(GamCR.local.getString("guiDescription2Line1").replaceAll("\"", "'").replace("&","§"));
		lore2.add(GamCR.local.getString("guiDescription2Line2").replaceAll("\"", "'").replace("&", "§"));
		
		betgreen =  new ItemStack(Material.WOOL,1,(byte)5);
		ItemMeta betgreenmeta = betgreen.getItemMeta();
		betgreenmeta.setDisplayName(GamCR.local.getString("guiBetGreen").replaceAll("%green%", GamCR.green).replaceAll("\"", "'").replace("&", "§"));
		betgreenmeta.setLore(lore1);
		betgreen.setItemMeta(betgreenmeta);
		
		betred =  new ItemStack(Material.WOOL,1,(byte)14);
		ItemMeta betredmeta = betred.getItemMeta();
		betredmeta.setDisplayName(GamCR.local.getString("guiBetRed").replaceAll("%red%", GamCR.red).replaceAll("\"", "'").replace("&", "§"));
		betredmeta.setLore(lore1);
		betred.setItemMeta(betredmeta);
		
		betblack =  new ItemStack(Material.WOOL,1,(byte)15);
		ItemMeta betblackmeta = betblack.getItemMeta();
		betblackmeta.setDisplayName(GamCR.local.getString("guiBetBlack").replaceAll("%black%", GamCR.black).replaceAll("\"", "'").replace("&", "§"));
		betblackmeta.setLore(lore1);
		betblack.setItemMeta(betblackmeta);
		
		// Each chip's amount is read from the config key named after its material; the same keys
		// are read again on click to get the bet amount, so a config change between createInv and
		// a click changes the bet without changing the label.
		coalChip = new ItemStack(Material.COAL,1);
		ItemMeta coalChipMeta = coalChip.getItemMeta();
		coalChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("coal"));
		coalChipMeta.setLore(lore2);
		coalChip.setItemMeta(coalChipMeta);
		
		redstoneChip = new ItemStack(Material.REDSTONE,1);
		ItemMeta redstoneChipMeta = redstoneChip.getItemMeta();
		redstoneChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("redstone"));
		redstoneChipMeta.setLore(lore2);
		redstoneChip.setItemMeta(redstoneChipMeta);
		
		lapisChip = new ItemStack(Material.INK_SACK,1,(byte)4);
		ItemMeta lapisChipMeta = lapisChip.getItemMeta();
		lapisChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("lapis"));
		lapisChipMeta.setLore(lore2);
		lapisChip.setItemMeta(lapisChipMeta);
		
		ironChip = new ItemStack(Material.IRON_INGOT,1);
		ItemMeta ironChipMeta = ironChip.getItemMeta();
		ironChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("iron"));
		ironChipMeta.setLore(lore2);
		ironChip.setItemMeta(ironChipMeta);
		
		goldChip = new ItemStack(Material.GOLD_INGOT,1);
		ItemMeta goldChipMeta = goldChip.getItemMeta();
		goldChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("gold"));
		goldChipMeta.setLore(lore2);
		goldChip.setItemMeta(goldChipMeta);
		
		diamondChip = new ItemStack(Material.DIAMOND,1);
		ItemMeta diamondChipMeta = diamondChip.getItemMeta();
		diamondChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("diamond"));
		diamondChipMeta.setLore(lore2);
		diamondChip.setItemMeta(diamondChipMeta);
		
		emeraldChip = new ItemStack(Material.EMERALD,1);
		ItemMeta emeraldChipMeta = emeraldChip.getItemMeta();
		emeraldChipMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"+"+GamCR.Plugin.getConfig().getInt("emerald"));
		emeraldChipMeta.setLore(lore2);
		emeraldChip.setItemMeta(emeraldChipMeta);
		
		//confirm chip on
		confirmonChip = new ItemStack(Material.EYE_OF_ENDER,1);
		ItemMeta confirmonChipMeta = confirmonChip.getItemMeta();
		confirmonChipMeta.setDisplayName(GamCR.local.getString("guiConfirmBet").replaceAll("\"", "'").replace("&", "§"));
		confirmonChip.setItemMeta(confirmonChipMeta);
		
		//confirm chip off
		confirmoffChip = new ItemStack(Material.ENDER_PEARL, 1);
		ItemMeta confirmoffChipMeta = confirmoffChip.getItemMeta();
		confirmoffChipMeta.setDisplayName(GamCR.local.getString("guiNoPendingBet").replaceAll("\"", "'").replace("&", "§"));
		confirmoffChip.setItemMeta(confirmoffChipMeta);
		
		// Data value 7 is the plain filler pane; glass2 uses data value 4 and marks column 4 above
		// and below the strip.
		ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE,1,(byte)7);
		ItemMeta glassMeta = glass.getItemMeta();
		glassMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD.toString());
		glass.setItemMeta(glassMeta);
		
		ItemStack glass2 = new ItemStack(Material.STAINED_GLASS_PANE,1,(byte)4);
		ItemMeta glassMeta2 = glass2.getItemMeta();
		glassMeta2.setDisplayName(ChatColor.RED+""+ChatColor.BOLD.toString());
		glass2.setItemMeta(glassMeta2);
		
		inventory.setItem(0, glass);
		inventory.setItem(1, glass);
		inventory.setItem(2, glass);
		inventory.setItem(3, glass);
		// Marker above slot 13, the centre of the strip.
		inventory.setItem(4, glass2);
		inventory.setItem(5, glass);
		inventory.setItem(6, glass);
		inventory.setItem(7, glass);
		inventory.setItem(8, glass);
		
		
		// Starting strip, replaced by moveRouletteBlock, setBlockColor and showResult while a roll
		// plays.
		inventory.setItem(9, roulettered);
		inventory.setItem(10, rouletteblack);
		inventory.setItem(11, roulettered);
		inventory.setItem(12, roulettegreen);
		inventory.setItem(13, rouletteblack);
		inventory.setItem(14, roulettered);
		inventory.setItem(15, rouletteblack);
		inventory.setItem(16, roulettered);
		inventory.setItem(17, rouletteblack);
		
		inventory.setItem(18, glass);
		inventory.setItem(19, glass);
		inventory.setItem(20, glass);
		inventory.setItem(21, glass);
		inventory.setItem(22, glass2);
		inventory.setItem(23, glass);
		inventory.setItem(24, glass);
		inventory.setItem(25, glass);
		inventory.setItem(26, glass);
		
		// Bet buttons sit in slots 29, 31 and 33; the rest of that row stays empty.
		inventory.setItem(29, betred);
		inventory.setItem(31, betgreen);
		inventory.setItem(33, betblack);
		
		inventory.setItem(36, glass);
		inventory.setItem(37, glass);
		inventory.setItem(38, glass);
		inventory.setItem(39, glass);
		inventory.setItem(40, glass);
		inventory.setItem(41, glass);
		inventory.setItem(42, glass);
		inventory.setItem(43, glass);
		inventory.setItem(44, glass);
		
		// Chips fill slots 45 to 51; slot 52 stays empty and slot 53 holds the confirm button.
		inventory.setItem(45, coalChip);
		inventory.setItem(46, redstoneChip);
		inventory.setItem(47, lapisChip);
		inventory.setItem(48, ironChip);
		inventory.setItem(49, goldChip);
		inventory.setItem(50, diamondChip);
		inventory.setItem(51, emeraldChip);
		
		//confirm chip
		if(Bets.betContainsPlayer(player)){
			inventory.setItem(53, confirmonChip);
		}else{
			inventory.setItem(53, confirmoffChip);
		}
		map.put((player.getUniqueId().toString()), inventory);
		
	}
	
	/**
	 * Does nothing when createInv has not yet run for this player.
	 */
	public static void openInventory(Player player){
		if(map.containsKey(player.getUniqueId().toString())){
			player.openInventory(map.get(player.getUniqueId().toString()));
		}

	}
	
	/**
	 * Scrolls the strip one slot right: slots 9 to 16 move to 10 to 17, the old slot 17 item drops
	 * off, and the new colour enters at slot 9.
	 */
	public static void moveRouletteBlock(Inventory inventory, String color){
		// Walking from 17 down to 9 makes each slot copy its left neighbour before that neighbour
		// is overwritten. Starting from R,B,R,G,B,R,B,R,B and calling with "green", slots 10 to 17
		// become R,B,R,G,B,R,B,R and slot 9 becomes G.
		for(int i = 17; i >= 9; i--){
			// With a colour other than red, black or green, slot 9 is left as it was, so after the
			// shift slots 9 and 10 hold the same item.
			if(i == 9){
				if(color.equalsIgnoreCase("red")){
					inventory.setItem(i, roulettered);
				}else if(color.equalsIgnoreCase("black")){
					inventory.setItem(i, rouletteblack);
				}else if(color.equalsIgnoreCase("green")){
					inventory.setItem(i, roulettegreen);
				}
			}else{
				inventory.setItem(i, inventory.getItem((i-1)));
			}
		}
	}
	
	/**
	 * Fills all nine strip slots with one colour, creating a new stack for each slot instead of
	 * using the shared fields.
	 */
	public static void setBlockColor(String color, Inventory inventory){
		for(int i = 17; i >= 9; i--){
			// Data value 5 is the default, so an unrecognised colour fills the strip exactly as
			// "green" does.
			ItemStack rouletteblock = new ItemStack(Material.WOOL, 1, (byte)5);
			if(color.equalsIgnoreCase("red")){ rouletteblock = new ItemStack(Material.WOOL, 1, (byte) 14); }
			else if(color.equalsIgnoreCase("black")){ rouletteblock = new ItemStack(Material.WOOL, 1, (byte) 15);}
			else if(color.equalsIgnoreCase("green")){ rouletteblock = new ItemStack(Material.WOOL, 1, (byte) 5);}
			ItemMeta meta = rouletteblock.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"RouletteXL");
			rouletteblock.setItemMeta(meta);
			inventory.setItem(i, rouletteblock);
		}
	}
	
	/**
	 * Fills the strip with the shared stack for the result colour; any other colour string empties
	 * slots 9 to 17 with AIR.
	 */
	public static void showResult(Inventory inv, String color){
		ItemStack block = null;
		if(color.equalsIgnoreCase("red")){
			block = roulettered;
		}else if(color.equalsIgnoreCase("black")){
			block = rouletteblack;
		}else if(color.equalsIgnoreCase("green")){
			block = roulettegreen;
		}else{
			block = new ItemStack(Material.AIR);
		}
		
		for(int i = 9; i < 18; i++){
			inv.setItem(i, block);
		}
	}
	
	/**
	 * Cancels any drag inside this player's roulette inventory and clears the cursor, so chips
	 * can't be spread into slots or carried out by dragging.
	 */
	@EventHandler
	public static void onInventoryDrag(InventoryDragEvent e){
		Player player = (Player) e.getWhoClicked();
		if(map.containsKey(player.getUniqueId().toString())){
			if(e.getInventory().equals(map.get(player.getUniqueId().toString()))){
				e.setCancelled(true);
				e.setCursor(new ItemStack(Material.AIR));
			}
		}
	}
	
	/**
	 * Handles every click inside the player's own roulette inventory: cancelling the event keeps
	 * the GUI's items in place, and the branches below act only on the cursor and on Bets.
	 */
	@EventHandler
	public static void onInventoryClick(InventoryClickEvent e){
		
		Player player = (Player) e.getWhoClicked();
		if(map.containsKey(player.getUniqueId().toString())){
			Inventory inventory = map.get(player.getUniqueId().toString());
			if(e.getInventory().equals(inventory)){
				e.setCancelled(true);
				
				//chips en betplakken
				ItemStack clicked = e.getCurrentItem();
				ItemStack hold = e.getCursor();
				
				// A missing clicked item or cursor just empties the cursor.
				if(clicked == null || e.getInventory() == null || e.getCursor() == null){
					player.setItemOnCursor(new ItemStack(Material.AIR));
				}else if( clicked.equals(coalChip) ||
						clicked.equals(redstoneChip) ||
						clicked.equals(lapisChip) ||
						clicked.equals(ironChip) ||
						clicked.equals(goldChip) ||
						clicked.equals(diamondChip) ||
						clicked.equals(emeraldChip) ){
					// Picking up a chip only works with an empty cursor; the event is cancelled,
					// so the slot keeps its chip and the cursor gets the same stack. Clicking a
					// chip while holding anything clears the cursor.
					if(e.getCursor().getType().equals(Material.AIR)){
						player.setItemOnCursor(clicked);
					}else{
						player.setItemOnCursor(new ItemStack(Material.AIR));
						e.setCancelled(true);
					}
					
				}else if(clicked.equals(betred)|| clicked.equals(betgreen) || clicked.equals(betblack)){
					// A bet button does something only while the cursor holds a chip; any other
					// cursor item leaves it unchanged.
					if(hold.equals(coalChip) ||
							hold.equals(redstoneChip) ||
							hold.equals(lapisChip) ||
							hold.equals(ironChip) ||
							hold.equals(goldChip) ||
							hold.equals(diamondChip) ||
							hold.equals(emeraldChip)){
		
						//als de inzetten aan staan, kan een speler inzetten doen.
						if(GamCR.placeBets){
							//welke kleur is de inzet
							String color = null;
							// color stays null only if clicked matched none of the three buttons,
							// which the enclosing branch rules out.
							if(clicked.equals(betblack)){
								color = "black";
							}else if(clicked.equals(betred)){
								color = "red";
							}else if(clicked.equals(betgreen)){
								color = "green";
							}
							
							
							//hoeveelheid van de inzet en id
							int amount = 0;
							int bet_id = 0;
							// If id generation throws SQLException the trace is printed and bet_id
							// stays 0, and the bet goes on with that id.
							try {
								bet_id = Bets.generateBetId(9);
							} catch (SQLException E) {
								E.printStackTrace();
							}
							
							// Amount comes from the chip's config key. It must be strictly above
							// roulette-minimum and at most roulette-maximum, where a maximum of 0
							// means no upper bound: with minimum 10 and maximum 100, 10 is
							// rejected and 100 accepted; with maximum 0, any amount above 10
							// passes.
							if(hold.equals(coalChip)) amount = GamCR.Plugin.getConfig().getInt("coal");
							else if(hold.equals(redstoneChip)) amount = GamCR.Plugin.getConfig().getInt("redstone");
							else if (hold.equals(lapisChip)) amount = GamCR.Plugin.getConfig().getInt("lapis");
							else if(hold.equals(ironChip)) amount = GamCR.Plugin.getConfig().getInt("iron");
							else if(hold.equals(goldChip)) amount = GamCR.Plugin.getConfig().getInt("gold");
							else if(hold.equals(diamondChip)) amount = GamCR.Plugin.getConfig().getInt("diamond");
							else if(hold.equals(emeraldChip)) amount = GamCR.Plugin.getConfig().getInt("emerald");
							
							
							
							//voor de betaling
							if((amount > GamCR.Plugin.getConfig().getInt("roulette-minimum") && amount <= GamCR.Plugin.getConfig().getInt("roulette-maximum"))
								|| (amount > GamCR.Plugin.getConfig().getInt("roulette-minimum") && GamCR.Plugin.getConfig().getInt("roulette-maximum") == 0)){
								
								// A roulette-maximum-bets of 0 turns off the per-player bet limit;
								// otherwise a player who already has that many bets is refused.
								if(Bets.betsFromPlayer(player.getUniqueId().toString()) >= GamCR.Plugin.getConfig().getInt("roulette-maximum-bets") && GamCR.Plugin.getConfig().getInt("roulette-maximum-bets") != 0){
									player.sendMessage(GamCR.prefix+GamCR.local.getString("betMaximum").replaceAll("%maximumbets%", GamCR.Plugin.getConfig().getInt("roulette-maximum-bets")+"").replaceAll("\"", "'").replace("&", "§"));

								}else if(amount > GamCR.Plugin.getConfig().getInt("roulette-betconfirm-minimum") && (GamCR.Plugin.getConfig().getInt("roulette-betconfirm-minimum") != 0)){
									//moet de inzet worden geconfirmed.
									
									if(Bets.betContainsPlayer(player)){
										//speler heeft al een inzet openstaan
										player.sendMessage(GamCR.prefix+GamCR.local.getString("betNotConfirmed").replaceAll("\"", "'").replace("&", "§"));
									}
									// Amounts above a non-zero roulette-betconfirm-minimum are
									// held as pending instead of placed; this call runs whether or
									// not the player already had a pending bet, and only the
									// message above differs.
									Bets.playerHoldBet(bet_id, player, amount, color);
								}else{
									//geen confirmatie nodig, dus betaal meteen af.
									Bets.playerPlaceBet(GamCR.CurrentRoll, bet_id, player, amount, color);
								}
								
							}else if (GamCR.Plugin.getConfig().getInt("roulette-maximum") == 0){
								// The refusal message depends on whether an upper bound exists:
								// with maximum 0 only the minimum is shown, otherwise both limits.
								player.sendMessage(GamCR.prefix+GamCR.local.getString("betAtleast").replaceAll("%minimum%", GamCR.Plugin.getConfig().getInt("roulette-minimum")+"").replaceAll("\"", "'").replace("&", "§"));
							}else{
								player.sendMessage(GamCR.prefix+GamCR.local.getString("betBetween").replaceAll("%minimum%", GamCR.Plugin.getConfig().getInt("roulette-minimum")+"").replaceAll("%maximum%", GamCR.Plugin.getConfig().getInt("roulette-maximum")+"").replaceAll("\"", "'").replace("&", "§"));
							}
						}else{
							player.sendMessage(GamCR.prefix+GamCR.local.getString("betNoBetRightNow").replaceAll("\"", "'").replace("&", "§"));
						}
						// The chip is taken off the cursor after every bet attempt, accepted or
						// not, and also when betting is closed.
						player.setItemOnCursor(new ItemStack(Material.AIR,1));
					}
				}else if(clicked.equals(confirmonChip)){
					// Clears the cursor first, but hold still refers to the cursor as it was at
					// click time, so confirming only works if the player clicked with an empty
					// cursor.
					player.setItemOnCursor(new ItemStack(Material.AIR,1));
					if(GamCR.placeBets && hold.getType().equals(Material.AIR)){
						if(Bets.betContainsPlayer(player)){
							// After confirming, slot 53 is switched back to the no-pending-bet
							// look in this player's stored inventory.
							Bets.playerConfirmBet(player);
							
							inventory.setItem(53, confirmoffChip);
						}else{
							player.sendMessage(GamCR.prefix+GamCR.local.getString("betNoPendingBets").replaceAll("\"", "'").replace("&", "§"));
						}
					}
				}
				else if(clicked.equals(confirmoffChip)){
					// The no-pending-bet look only sends a message and leaves the cursor as it is.
					player.sendMessage(GamCR.prefix+GamCR.local.getString("betNoPendingBets").replaceAll("\"", "'").replace("&", "§"));
				}else{
					// Clicks on glass, strip blocks or empty slots just clear the cursor.
					player.setItemOnCursor(new ItemStack(Material.AIR));
				}
				
			}
		}
		
	}
	
	@EventHandler
	public static void onItemSpawn(ItemSpawnEvent e){
		//verwijder speelchips wanneer een speler ze dropt
		ItemStack dropped = e.getEntity().getItemStack();
		// Dropped items are compared with ItemStack.equals, so display name and lore must match a
		// chip; ordinary coal, diamonds or other plain items are not removed.
		if( dropped.equals(coalChip) ||
				dropped.equals(redstoneChip) ||
				dropped.equals(lapisChip) ||
				dropped.equals(ironChip) ||
				dropped.equals(goldChip) ||
				dropped.equals(diamondChip) ||
				dropped.equals(emeraldChip) ){
			// Cancelling the spawn makes a chip thrown out of the menu vanish instead of becoming
			// an item on the ground.
			e.setCancelled(true);
		}
	}
	
	

}
