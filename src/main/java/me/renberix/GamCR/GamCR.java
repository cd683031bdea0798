/*
 * Runs a roulette game on a Bukkit server. At enable it loads config.yml and local.yml, registers
 * the listeners and block commands, and binds the Vault economy. Only when the configuration
 * validates does it read the colour names and currency, open an optional MySQL store, prune stored
 * rolls and start the automatic roll timer. Nearly all state lives in public static fields that
 * other classes read, so onEnable must run before any of them is used. The /bet and /roulette
 * commands are handled here: permissions and config limits are checked first, then bets go to
 * Bets, rounds to Roll and figures to Stats, with most texts taken from local.yml with double
 * quotes turned into single quotes and & into the section sign for colour codes.
 */
package me.renberix.GamCR;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class GamCR extends JavaPlugin implements Listener {

    //Objects
    public static GamCR Plugin;
    /**
     * Set by setupEconomy from the Vault service registry, and stays null when no economy provider
     * is registered; playerGetBalance then ends in its catch and returns 0 for a known player.
     */
    public static Economy economy = null;
    /**
     * Stays null unless the mysql option is true; isConnected tells the rest of the code whether
     * openConnection obtained it.
     */
    public static Connection connection;
    /**
     * Filled by fillMap with the 15 wheel numbers 0 to 14, each mapped to Green, Red or Black;
     * package-private, so only classes in this package can read it.
     */
    static HashMap<Integer, String> map = new HashMap<>();

    //Bools
    public static int CurrentRoll;
    /**
     * Copied from the store-data option during enable. It must be set before openConnection,
     * because createTables reads it to decide whether the rolls and bets tables are created.
     */
    public static boolean storeData = false;
    /**
     * Gates /bet: while false every bet attempt gets the betNoBetRightNow message. This class only
     * reads it.
     */
    public static boolean placeBets = false;
    /**
     * Becomes true only after openConnection got a connection; onEnable and clearNulls use it to
     * choose between the YAML and the SQL storage paths.
     */
    public static boolean isConnected = false;
    /**
     * Copied from auto-roulette at enable; it hides the start line in the help text and decides
     * whether the roll timer starts.
     */
    public static boolean autoRoll = false;

    //Strings
    public static String currency;
    /**
     * True when currency-symbol contains anything other than ASCII letters, digits and spaces; the
     * stats messages then quote the symbol before using it as a regex replacement.
     */
    public static boolean specialcurrency = false;

    //Files
    public static File localfile;
    /**
     * Loaded from local.yml in onEnable; holds the chat prefix, colour names, currency symbol and
     * every message key used below.
     */
    public static FileConfiguration local;
    
    //Config values
    public static String prefix = null;
    /**
     * Display names of the three colours read from local.yml. They stay null until validateConfig
     * passes, and they are matched case-insensitively against what players type.
     */
    public static String red = null;
    public static String black = null;
    public static String green = null;

    /**
     * Each step below depends on fields set by the steps before it, so the order matters.
     */
    @Override
    public void onEnable(){
    	
    	// Stored first because the local file path below and static helpers such as openConnection
    	// reach the plugin through this field.
    	Plugin = this;
    	
        //Create config.yml and local.yml
        if (!new File(getDataFolder(), "config.yml").exists()) {
            // Copies the bundled config.yml only when it is absent, so an edited file is kept.
            saveDefaultConfig();
        }
    	if (!new File(getDataFolder(), "local.yml").exists()) {
        	// On this first call localfile is still null, so addLocalFile sets it before checking
        	// the file.
        	addLocalFile();
        }
        // Assigned again whether or not addLocalFile ran, so the field always points at local.yml
        // in the data folder.
        localfile = new File(Plugin.getDataFolder(), "local.yml");
        // Loaded once here. The prefix built next needs chatPrefix to be present, because
        // replaceAll is called on it directly; it turns, for example, "&6[Roulette]" into
        // "§6[Roulette]" followed by a white colour code and a space.
        local = YamlConfiguration.loadConfiguration(localfile);
        
        //Create prefix
        prefix = local.getString("chatPrefix").replaceAll("\"", "'").replace("&", "§") + ChatColor.WHITE + " ";

        //Register the events from the events-files
        getServer().getPluginManager().registerEvents(new PlayerData(), this);
        // RouletteBlock is instantiated separately for the listener and for each command executor,
        // so any instance fields are not shared between these objects.
        getServer().getPluginManager().registerEvents(new RouletteBlock(), this);
        getServer().getPluginManager().registerEvents(new GUI(), this);
        
        //Register the commands from the commandexecuters-files
        this.getCommand("rouletteblock").setExecutor(new RouletteBlock());
        this.getCommand("historyblock").setExecutor(new RouletteBlock());
        
        // The colour map and the economy are set up before validation, so they exist even when the
        // game does not start; the boolean from setupEconomy is not used here.
        fillMap();
        setupEconomy();
        
        // When validation fails, the colour names stay null, no Tasks object is created and no
        // roll timer starts, although the listeners and commands above stay registered.
        if(validateConfig()){
        	red = local.getString("red");
        	black = local.getString("black");
        	green = local.getString("green");
        	new Tasks(this);
        	currency = local.getString("currency-symbol");
        	
        	//Check if currency-symbol contains special characters
        	Pattern p = Pattern.compile("[^a-z0-9 ]", (Pattern.CASE_INSENSITIVE));
            // The pattern matches any character outside a-z, A-Z, 0-9 and space. For example "$"
            // or "€" sets specialcurrency, while "coins" leaves it false.
            Matcher m = p.matcher(currency);
            if (m.find()){
            	specialcurrency = true;
            }
            
            //Read the storage settings and clean up the stored data
            if(GamCR.Plugin.getConfig().getBoolean("store-data")){
            	storeData = true;
            }
            // storeData is already set at this point, as it must be, because createTables, reached
            // through openConnection, reads it.
            if(GamCR.Plugin.getConfig().getBoolean("mysql")){
            	openConnection();
            }
            // Only after a successful MySQL connection are the three DataStorage file and config
            // pairs for bets, rolls and user data handed to clearConfig.
            if(isConnected){
            	DataStorage.clearConfig(DataStorage.betsfile, DataStorage.bets);
                DataStorage.clearConfig(DataStorage.rollsfile, DataStorage.rolls);
                DataStorage.clearConfig(DataStorage.userdatafile, DataStorage.userdata);
            }
            // clearNulls runs after the connection attempt because it picks the SQL or YAML path
            // from isConnected.
            clearNulls();

            if(GamCR.Plugin.getConfig().getBoolean("auto-roulette")){
            	autoRoll = true;
            }
        	
        	//Start the rolltimer if autoroll is enabled and players are online.
            int teller = 0;
            // Counts the online players. The timer starts only when at least one player is online
            // and auto-roulette is on, and Tasks.isRolling is raised first; /roulette start also
            // checks this flag.
            for(Player player : Bukkit.getOnlinePlayers()){
            	teller++;
            }
            if(teller>0 && autoRoll){
            	Tasks.isRolling = true;
        		Tasks.startRollTimer();
        	}
            
            //Create inventories
            getLogger().info("Plugin has been enabled");
            // Builds the inventories of players who are already online when the plugin enables.
            createInvs();
        }
        else{
        	getLogger().info("Can't start roulette. The config contains invalid values.");
        }
    }
    /**
     * Copies the bundled local.yml into the data folder only when the file is missing, because
     * saveResource is called with replace set to false. It sets localfile first if that field is
     * still null.
     */
    public void addLocalFile(){
    	if (localfile == null) {
    		localfile = new File(getDataFolder(), "local.yml");
        }
        if (!localfile.exists()) {            
        	 this.saveResource("local.yml", false);
         }
    }

    /**
     * Closes the MySQL connection only if one exists, is still open and isConnected is true.
     * isClosed can throw SQLException, which is printed rather than rethrown.
     */
    @Override
    public void onDisable(){
    	getLogger().info("Plugin has been disabled");
    	try {
			if(connection != null && !connection.isClosed() && isConnected){
				closeConnection();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Assign a color to each number
     */
    public static void fillMap(){
    	// Covers 0 to 14 inclusive: 0 is Green, the even numbers 2 to 14 are Red and the odd
    	// numbers 1 to 13 are Black, seven of each. For example 7 maps to Black and 8 to Red.
    	for(int i = 0; i <= 14; i++){
    		if(i == 0){
    			map.put(i, "Green");
    		}
    		else if(i % 2 == 0){
    			map.put(i, "Red");
    		}
    		else if(i % 2 != 0){
    			map.put(i,"Black");
    		}
    	}
    }
    
    
    /**
     * Open a MySQL connection
     */
    public static void openConnection(){
    	try {
    		String host = Plugin.getConfig().getString("mysql-host");
    		String database = Plugin.getConfig().getString("mysql-database");
    		String username = Plugin.getConfig().getString("mysql-username");
    		String password = Plugin.getConfig().getString("mysql-password");
			connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, username, password);
			createTables();
			isConnected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void createTables(){
    	try{
    		// Userdata is always created, but rolls and bets only when data storage is enabled. It
    		// comes first because the bets table holds a foreign key to it.
    		PreparedStatement sql2 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS roulette_userdata (user_id varchar(36) NOT NULL, username varchar(16), total_won int(11), total_lost int(11), total_bet int(11), PRIMARY KEY (user_id))") ;
    		sql2.execute();
    		sql2.close();
    		if(storeData){
    			// The rolls table is created before the bets table because bets references its
    			// roll_id. Both are skipped when storeData is false.
    			PreparedStatement sql1 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS roulette_rolls (roll_id int(8) NOT NULL, color varchar(5), total_bet int(11), total_lost int(11), total_won int(11), status varchar(10), time_spinned datetime, PRIMARY KEY (roll_id))") ;
        		sql1.execute();
        		sql1.close();
        		
        		PreparedStatement sql3 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS roulette_bets (bet_id int(9) NOT NULL, roll_id int(8) NOT NULL, user_id varchar(36) NOT NULL, amount int(11) NOT NULL, color varchar(5) NOT NULL, PRIMARY KEY (bet_id), FOREIGN KEY (roll_id) REFERENCES roulette_rolls(roll_id), FOREIGN KEY (user_id) REFERENCES roulette_userdata(user_id))") ;
        		sql3.execute();
        		sql3.close();
    		}	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Close MySQL connection
     */
    public static void closeConnection(){
    	// Exceptions from close are printed and swallowed; in this class onDisable is the only
    	// caller, and it checks the connection first.
    	try{
    		connection.close();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	/**
     * Setup the server-economy
     * @return Returns true if the economy is setup correctly. Returns false if something went wrong.
     */
    private boolean setupEconomy()
    {
        // Looks up the Vault Economy service. When nothing is registered, economy keeps its
        // current value, and the method returns true only if that value is non-null.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);

        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        if(economy != null){
        	return true;
        }
        else{
        	return false;
        }
    }
    
    /**
     * Get the player's balance minus the amounts of the player's active bets
     * @param uuid The UUID of the player
     * @return Returns an integer with the player's balance in it.
     */
    public static int playerGetBalance(String uuid){
    	// Starts at zero and subtracts the amount of each active bet that belongs to uuid, then
    	// adds the Vault balance, so the result is what the player can still stake. Example: a
    	// Vault balance of 100.9 and active bets of 30 and 20 give 100 - 50 = 50, because the
    	// balance is cut to int.
    	try{
    		int balance = 0;
        	for(Integer key : Bets.activebets.keySet()){
        		List<String> list = Bets.activebets.get(key);
    			// Each Bets.activebets entry is a list of strings in one of two layouts. When
    			// element 1 equals uuid, the amount is element 2; otherwise, when element 0 equals
    			// uuid, the amount is element 1. Both comparisons ignore case.
    			if(list.get(1).equalsIgnoreCase(uuid)){
    				int amount = Integer.parseInt(list.get(2));
    				balance -= amount;
    			}
    			else if(list.get(0).equalsIgnoreCase(uuid)){
    				int amount = Integer.parseInt(list.get(1));
    				balance -= amount;
    			}
        	}

        	int economyBalance = 0;
        	// Scans every offline player the server knows for a matching UUID; the (int) cast
        	// truncates a fractional balance toward zero.
        	for(OfflinePlayer player : Bukkit.getOfflinePlayers()){
        		if(player.getUniqueId().toString().equals(uuid)){
        			economyBalance = (int) economy.getBalance(player);
        		}
        	}        	
        	// If no offline player has this UUID, economyBalance stays 0 and the result is minus the
        	// sum of the player's active bets.
        	return balance+economyBalance;
    	}
    	catch(Exception e){
    		// Any exception, such as a non-numeric amount in a bet list or a null economy, is
    		// printed and the method returns 0.
    		e.printStackTrace();
    	}
    	return 0;
    }
    
    /**
     * Always returns true, so Bukkit never prints usage text and every outcome, errors included,
     * is a chat message. /bet is matched by the command name and /roulette by cmd.getLabel.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("bet")) {
        	// Only a Player can bet, because a bet is tied to the player's UUID and balance.
        	if (!(sender instanceof Player)) {
        	        sender.sendMessage(prefix + local.getString("onlyByPlayer"));
        	    } else {
        	        Player player = (Player) sender;
        	        if (player.hasPermission("roulette.bet")) {
        	        	// placeBets decides whether bets are open; the argument count then
        	        	// separates /bet confirm from /bet amount colour.
        	        	if(placeBets){
        	        		 //Check if the player is only trying to use /bet confirm (Which will confirm the previous bet)
                             if (args.length == 1 ) {
                            	 // /bet confirm with no pending bet from this player gets
                            	 // betNoPendingBets. Any other single word gets betUsage, which
                            	 // here is sent without quote or colour replacement.
                            	 if (args[0].equalsIgnoreCase("confirm")){
                            		 if(Bets.betContainsPlayer(player)){
                            			 Bets.playerConfirmBet(player);
                            		 }
                            		 else {
                            			 player.sendMessage(prefix + local.getString("betNoPendingBets").replaceAll("\"", "'").replace("&", "§"));
                            		}
                            	 }
                            	 else {
                            	 	player.sendMessage(prefix + local.getString("betUsage"));
                            	 }

                             }
                             // Check if 2 arguments (amount and color) are provided.
                             else if (args.length == 2) {

                                 //Check if args[0] is a number, otherwise show a message.
                                 if (GamCR.isInteger(args[0])) {
                                	 
                                	 //Check if args[1] is a correct color (String) , otherwise show a message.
                                     if (args[1].equalsIgnoreCase(red) || args[1].equalsIgnoreCase(black) || args[1].equalsIgnoreCase(green)) {
                                    	 //Get the bet ID
                                    	 int bet_id = 0;
                                    	 
                                    	 try {
                                			// generateBetId(9) can throw SQLException. The trace
                                			// is printed, bet_id stays 0, and the bet is still
                                			// placed with that id.
                                			bet_id = Bets.generateBetId(9);
                                		} catch (SQLException e) {
                                			e.printStackTrace();
                                		}
                                    	 
                                    	 //Place the bet, check if it's not over the minimum/maximum or advanced.
                                    	 int amount = Integer.parseInt(args[0]);
                                    	 // The amount must be strictly above roulette-minimum and
                                    	 // at most roulette-maximum, and a maximum of 0 means no
                                    	 // upper limit. With minimum 10 and maximum 1000, 10 is
                                    	 // refused, 11 and 1000 are accepted and 1001 is refused;
                                    	 // with maximum 0, 5000 passes. Negative amounts pass
                                    	 // isInteger but fail here, because validateConfig
                                    	 // requires a minimum of at least 0.
                                    	 if((amount > GamCR.Plugin.getConfig().getInt("roulette-minimum") && amount <= GamCR.Plugin.getConfig().getInt("roulette-maximum") || (amount > GamCR.Plugin.getConfig().getInt("roulette-minimum") && GamCR.Plugin.getConfig().getInt("roulette-maximum") == 0))){
                                    		 // A player who already has roulette-maximum-bets
                                    		 // bets, as counted by Bets.betsFromPlayer, is
                                    		 // refused, and a limit of 0 means unlimited. With a
                                    		 // limit of 3, the fourth bet is refused.
                                    		 if(Bets.betsFromPlayer(player.getUniqueId().toString()) >= GamCR.Plugin.getConfig().getInt("roulette-maximum-bets") && GamCR.Plugin.getConfig().getInt("roulette-maximum-bets") != 0){
                                    			 player.sendMessage(prefix + local.getString("betMaximum").replaceAll("%maximumbets%", GamCR.Plugin.getConfig().getInt("roulette-maximum-bets")+"").replaceAll("\"", "'").replace("&", "§"));
                                    		 }
                                    		 else{
                                    			 // Amounts strictly above
                                    			 // roulette-betconfirm-minimum, when that is not 0,
                                    			 // are held until /bet confirm; smaller ones are
                                    			 // placed at once on CurrentRoll. A player who
                                    			 // already has a pending bet is warned with
                                    			 // betNotConfirmed, and the new bet is still passed
                                    			 // to playerHoldBet.
                                    			 if(amount > GamCR.Plugin.getConfig().getInt("roulette-betconfirm-minimum") && GamCR.Plugin.getConfig().getInt("roulette-betconfirm-minimum") !=0){
                                    				 if(Bets.betContainsPlayer(player)){
                                    					 player.sendMessage(prefix + local.getString("betNotConfirmed"));
                                    				 }
                                    				 // The typed colour is mapped to the internal names
                                    				 // red, black or green by using each configured
                                    				 // display name as a case-insensitive regex. For
                                    				 // example, with red set to Rouge, "ROUGE" becomes
                                    				 // "red".
                                    				 Bets.playerHoldBet(bet_id, player, amount, args[1].replaceAll("(?i)" + red, "red").replaceAll("(?i)" + black, "black").replaceAll("(?i)" + green, "green"));
                                    			 }
                                    			 else{
                                    				 Bets.playerPlaceBet(CurrentRoll, bet_id, player, amount, args[1].replaceAll("(?i)" + red, "red").replaceAll("(?i)" + black, "black").replaceAll("(?i)" + green, "green"));
                                    			 }
                                    		 }
                                    	 }
                                    	 else{
                                    		 // Out-of-range amounts get betAtleast when there is
                                    		 // no maximum, and betBetween with %minimum% and
                                    		 // %maximum% filled in otherwise; both are sent
                                    		 // without the chat prefix.
                                    		 if(GamCR.Plugin.getConfig().getInt("roulette-maximum") == 0){
                                    			 player.sendMessage(local.getString("betAtleast").replaceAll("%minimum%", GamCR.Plugin.getConfig().getInt("roulette-minimum")+"").replaceAll("\"", "'").replace("&", "§"));
                                    		 }
                                    		 else{
                                    			 player.sendMessage(local.getString("betBetween").replaceAll("%minimum%", GamCR.Plugin.getConfig().getInt("roulette-minimum")+"").replaceAll("%maximum%", GamCR.Plugin.getConfig().getInt("roulette-maximum")+"").replaceAll("\"", "'").replace("&", "§"));
                                    		 }
                                    	 }
                                     } else {
                                    	 // The reply lists the configured display names through
                                    	 // the %red%, %black% and %green% placeholders.
                                    	 player.sendMessage(prefix + local.getString("betInvalidColor").replaceAll("%red%", red).replaceAll("%black%", black).replaceAll("%green%", green).replaceAll("\"", "'").replace("&", "§"));
                                     }
                                 } else {
                                	 // Reached for words such as "ten" and for numbers outside the
                                	 // int range such as "3000000000".
                                	 player.sendMessage(prefix + local.getString("betInvalidNumber").replaceAll("\"", "'").replace("&", "§"));
                                 }

                             } else {
                            	 player.sendMessage(prefix + local.getString("betUsage").replaceAll("\"", "'").replace("&", "§"));
                             }
        	        	}
        	        	else{
        	        		 player.sendMessage(prefix + local.getString("betNoBetRightNow").replaceAll("\"", "'").replace("&", "§"));
        	        	}
        	           	
        	        } else {
        	        	player.sendMessage(prefix + local.getString("betNoPermission").replaceAll("\"", "'").replace("&", "§"));
        	        }
        	    }
        	return true;
        	
        }
        else if ( cmd.getLabel().equalsIgnoreCase("roulette")){
        	// With no arguments the help text is built as in possibleCommands, except that the
        	// header gets no trailing colon and the noPermission fallback is sent without quote or
        	// colour replacement.
        	if(args.length == 0){
        		String message = local.getString("possibleCommands").replaceAll("\"", "'").replace("&", "§");
        		if(sender.hasPermission("roulette.stats")){
        			message = message + "\n/roulette stats";
        		}
        		if(sender.hasPermission("roulette.stats.others")){
        			message = message + "\n/roulette stats [player]";
        		}
        		if(sender.hasPermission("roulette.stats.round") && storeData){
        			message = message + "\n/roulette stats [round_id].";
        		}
        		if(sender.hasPermission("roulette.start") && !autoRoll){
        			message = message + "\n/roulette start";
        		}
        		if(sender.hasPermission("roulette.open")){
        			message = message + "\n/roulette open";
        		}
           		
        		if((sender.hasPermission("roulette.stats.others")) || sender.hasPermission("roulette.open") || (sender.hasPermission("roulette.stats.round") && storeData) || (sender.hasPermission("roulette.stats")) || (sender.hasPermission("roulette.start"))){
        			sender.sendMessage(message);
        		}
        		else{
        			sender.sendMessage(local.getString("noPermission"));
        		}   
       		}
        	else if(args[0].equalsIgnoreCase("start") && args.length == 1){
        		// start with extra arguments falls through to possibleCommands. A manual start
        		// needs auto-roulette off in config.yml, a config that validates again now, and no
        		// roll in progress according to Tasks.isRolling; Roll.newRoll then begins the
        		// round.
        		if(sender.hasPermission("roulette.start")){
        			// The option is read again from config.yml here, not from the autoRoll field
        			// set at enable.
        			if(!GamCR.Plugin.getConfig().getBoolean("auto-roulette")){
        				if(validateConfig()){
        					if(!Tasks.isRolling){
        						sender.sendMessage(prefix + local.getString("startRoundStarted").replaceAll("\"", "'").replace("&", "§"));
        						Roll.newRoll();
        					}
        					else{
        						sender.sendMessage(prefix + local.getString("startRoundNotFinished").replaceAll("\"", "'").replace("&", "§"));
        					}
        				}
        				else{
        					sender.sendMessage(prefix + local.getString("startInvalidConfig").replaceAll("\"", "'").replace("&", "§"));
        				}
        			}
        			else{
        				sender.sendMessage(prefix + local.getString("startAutoRoulette").replaceAll("\"", "'").replace("&", "§"));
        			}
        		}
        		else{
        			sender.sendMessage(prefix + local.getString("startNoPermission").replaceAll("\"", "'").replace("&", "§"));
        		}
        	}
        	else if(args[0].equalsIgnoreCase("stats")){
        		// Stats need a Player sender, because the one-argument form looks up the sender's
        		// own UUID.
        		if (!(sender instanceof Player)) {
            	    sender.sendMessage("This command can only be run by a player.");
            	} else {
            	    Player player = (Player) sender;
					if(args.length == 1){
						if(player.hasPermission("roulette.stats")){
							player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
							player.sendMessage(local.getString("statsPersonalStats").replaceAll("\"", "'").replace("&", "§"));
							player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
                			player.sendMessage(local.getString("statsTotalBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerTotalBet(player.getUniqueId()));
                			// Profit is coloured by its sign: green above 0, red below 0 and aqua
                			// at 0. Stats.getPlayerTotalProfit is called again for each test and
                			// for the printed value.
                			if(Stats.getPlayerTotalProfit(player.getUniqueId()) > 0){
                				player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + currency + Stats.getPlayerTotalProfit(player.getUniqueId()));
                			}
                			else if(Stats.getPlayerTotalProfit(player.getUniqueId()) < 0){
                				if(specialcurrency){
                					// The configured currency goes into a replaceAll replacement
                					// string, where "$" and "\" have special meaning, so it is
                					// quoted. For example, -25 with "$" prints "-$25".
                					player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getPlayerTotalProfit(player.getUniqueId()) + "").replaceAll("-", "-" + Matcher.quoteReplacement(currency)));
                				}
                				else{
                					// Without special characters the symbol holds only letters,
                					// digits and spaces, so it needs no quoting as a replacement
                					// string; -25 with "coins" prints "-coins25".
                					player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getPlayerTotalProfit(player.getUniqueId()) + "").replaceAll("-", "-" + currency));
                				}
                			}
                			else{
                				player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerTotalProfit(player.getUniqueId()));
                			}
                			// Highest bet and favourite colour are shown only when storeData is
                			// on. The favourite colour gets green, red, dark grey or aqua by
                			// comparing it with the configured display names.
                			if(storeData){
		                		player.sendMessage(local.getString("statsHighestBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerHighest(player.getUniqueId()));
		                		if(Stats.getPlayerFavoriteColor(player.getUniqueId()).equalsIgnoreCase(GamCR.green)){
			                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + Stats.getPlayerFavoriteColor(player.getUniqueId()));
		                		}
			                	else if(Stats.getPlayerFavoriteColor(player.getUniqueId()).equalsIgnoreCase(GamCR.red)){
			                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + Stats.getPlayerFavoriteColor(player.getUniqueId()));
			                	}
			                	else if(Stats.getPlayerFavoriteColor(player.getUniqueId()).equalsIgnoreCase(GamCR.black)){
			                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.DARK_GRAY + Stats.getPlayerFavoriteColor(player.getUniqueId()));
			                	}
			                	else{
			                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + Stats.getPlayerFavoriteColor(player.getUniqueId()));
			                	}
		                	}
                			player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
						}
		           		else{
		           			player.sendMessage(local.getString("statsNoPermission").replaceAll("\"", "'").replace("&", "§"));
		           		}
					}
	           		else if(args.length == 2){
	           			// A round id must parse as an int and be exactly 8 characters long, such
	           			// as 12345678. An integer of another length, like 123, falls to
	           			// possibleCommands, while any non-integer is treated as a player name.
	           			if(isInteger(args[1]) && args[1].length() == 8){
	           				if(player.hasPermission("roulette.stats.round")){
	           					if(storeData){
		           					if(Stats.isValidRound(Integer.parseInt(args[1]))){
					           			int round_id = Integer.parseInt(args[1]);
					           			// A round id equal to CurrentRoll is refused with
					           			// statsCurrentRound.
					           			if(round_id != GamCR.CurrentRoll){
					           				player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
					           				player.sendMessage(local.getString("statsRoundStats").replaceAll("%round%", round_id+"").replaceAll("\"", "'").replace("&", "§"));
					           				player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
					           				player.sendMessage(local.getString("statsTotalBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getRoundTotalBet(round_id));
				                			if(Stats.getRoundTotalProfit(round_id) > 0){
				                				player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + currency + Stats.getRoundTotalProfit(round_id));
				                			}
				                			else if(Stats.getRoundTotalProfit(round_id) < 0){
				                				if(specialcurrency){
				                					player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getRoundTotalProfit(round_id) + "").replaceAll("-", "-" + Matcher.quoteReplacement(currency)));
				                				}
				                				else{
				                					player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getRoundTotalProfit(round_id) + "").replaceAll("-", "-" + currency));
				                				}
				                			}
				                			else{
				                				player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getRoundTotalProfit(round_id));
				                			}
				                			// Round stats always include highest bet and favourite
				                			// colour, because storeData was already required to
				                			// reach this point.
				                			player.sendMessage(local.getString("statsHighestBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getRoundHighest(round_id));
				                			if(Stats.getRoundFavoriteColor(round_id).equalsIgnoreCase(GamCR.green)){
				                				player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + Stats.getRoundFavoriteColor(round_id));
				                			}
				                			else if(Stats.getRoundFavoriteColor(round_id).equalsIgnoreCase(GamCR.red)){
				                					player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + Stats.getRoundFavoriteColor(round_id));
				                			}
				                			else if(Stats.getRoundFavoriteColor(round_id).equalsIgnoreCase(GamCR.black)){
				                				player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.DARK_GRAY + Stats.getRoundFavoriteColor(round_id));
				                			}
				                			else{
				                				player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + Stats.getRoundFavoriteColor(round_id));
				                			}
				                			player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
					           			}
					           			
					           			else{
					           				player.sendMessage(prefix + local.getString("statsCurrentRound").replaceAll("\"", "'").replace("&", "§"));
					           			}
				           			}
				           			else{
				           				player.sendMessage(prefix + local.getString("statsInvalidRound").replaceAll("\"", "'").replace("&", "§"));
				           			}
	           					}
	           					else{
	           						player.sendMessage(prefix + local.getString("statsDataDisabled").replaceAll("\"", "'").replace("&", "§"));
	           					}
	           				}
	           				else{
	           					player.sendMessage(prefix + local.getString("statsRoundNoPermission").replaceAll("\"", "'").replace("&", "§"));
	           				}
	           			}
	           			else if(!isInteger(args[1])){
	           				if(player.hasPermission("roulette.stats.others")){
	           					boolean isValid = false;
	           					// Names are compared case-insensitively with every offline player
	           					// the server knows, and an offline player with a null name never
	           					// matches. The loop does not stop at a match, so each matching
	           					// entry prints its own block, and isValid records whether any
	           					// matched.
	           					for(OfflinePlayer receiver : Bukkit.getServer().getOfflinePlayers()){
		           					if(args[1].equalsIgnoreCase(receiver.getName())){
		           						isValid = true;
		           						player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
		           						// The possessive header is chosen by a trailing lowercase
		           						// s: Thomas uses statsPlayerStatsEndS, but because
		           						// endsWith is case-sensitive, THOMAS uses
		           						// statsPlayerStats.
		           						if(receiver.getName().endsWith("s")){
		           							player.sendMessage(local.getString("statsPlayerStatsEndS").replaceAll("%player%", receiver.getName()).replaceAll("\"", "'").replace("&", "§"));
		           						}
		           						else{
		           							player.sendMessage(local.getString("statsPlayerStats").replaceAll("%player%", receiver.getName()).replaceAll("\"", "'").replace("&", "§"));
		           						}
		           						player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
			                			player.sendMessage(local.getString("statsTotalBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerTotalBet(receiver.getUniqueId()));
	           							if(Stats.getPlayerTotalProfit(receiver.getUniqueId()) > 0){
					                		player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + currency + Stats.getPlayerTotalProfit(receiver.getUniqueId()));
					                	}
					                	else if(Stats.getPlayerTotalProfit(receiver.getUniqueId()) < 0){
					                		if(specialcurrency){
					                			player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getPlayerTotalProfit(receiver.getUniqueId()) + "").replaceAll("-", "-" + Matcher.quoteReplacement(currency)));
					                		}
					                		else{
					                			player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + (Stats.getPlayerTotalProfit(receiver.getUniqueId()) + "").replaceAll("-", "-" + currency));
					                		}
					                	}
					                	else{
					                		player.sendMessage(local.getString("statsTotalProfit").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerTotalProfit(receiver.getUniqueId()));
					                	}
					                	// As for the sender's own stats, highest bet and favourite
					                	// colour appear only when storeData is on.
					                	if(storeData){
						                	player.sendMessage(local.getString("statsHighestBet").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + currency + Stats.getPlayerHighest(receiver.getUniqueId()));
						                	if(Stats.getPlayerFavoriteColor(receiver.getUniqueId()).equalsIgnoreCase(GamCR.green)){
						                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.GREEN + Stats.getPlayerFavoriteColor(receiver.getUniqueId()));
						                	}
						                	else if(Stats.getPlayerFavoriteColor(receiver.getUniqueId()).equalsIgnoreCase(GamCR.red)){
						                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.RED + Stats.getPlayerFavoriteColor(receiver.getUniqueId()));
						                	}
						                	else if(Stats.getPlayerFavoriteColor(receiver.getUniqueId()).equalsIgnoreCase(GamCR.black)){
						                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.DARK_GRAY + Stats.getPlayerFavoriteColor(receiver.getUniqueId()));
						                	}
						                	else{
						                		player.sendMessage(local.getString("statsFavoriteColor").replaceAll("\"", "'").replace("&", "§") + ": " + ChatColor.AQUA + Stats.getPlayerFavoriteColor(receiver.getUniqueId()));
						                	}
					                	}
		           						player.sendMessage(local.getString("statsLine").replaceAll("\"", "'").replace("&", "§"));
		           					}
		           			}
		           			if(!isValid){
		           				player.sendMessage(prefix + local.getString("userNotFound").replaceAll("\"", "'").replace("&", "§"));
		           			}
	           				}
	           				else{
	           					player.sendMessage(prefix + local.getString("statsPlayerNoPermission").replaceAll("\"", "'").replace("&", "§"));
	           				}
	           			}
	           			else{
	           				possibleCommands(sender);
	           			}
	           		}
	           		else{
	           			possibleCommands(sender);
	           		}
            	}
        	}
        	else if(args[0].equalsIgnoreCase("open") && args.length == 1){
        		// open needs a Player, because GUI.openInventory shows an inventory to that
        		// player.
        		if(!(sender instanceof Player)){
        			sender.sendMessage(prefix + local.getString("onlyByPlayer").replaceAll("\"", "'").replace("&", "§"));
        		}
        		else{
        			Player player = (Player) sender;
        			if(player.hasPermission("roulette.open")){
        				GUI.openInventory(player);
        			}
        			else{
        				// This noPermission reply is sent without the chat prefix.
        				player.sendMessage(local.getString("noPermission").replaceAll("\"", "'").replace("&", "§"));
        			}
        		}
        	}
        	else{
        		// Any other first argument, or a known one with the wrong number of arguments,
        		// shows the help text.
        		possibleCommands(sender);
        	}
        	
        }
        // Commands other than bet and roulette also return true, so no usage text is printed for
        // them.
        return true;
    }
    
    /**
     * Uses Integer.parseInt as the test: "-5" and "+5" pass, while "5.0", "" and values beyond the
     * int range such as "3000000000" fail. null also fails, because parseInt throws
     * NumberFormatException for it.
     */
    public static boolean isInteger(String s) {
        try { 
            Integer.parseInt(s); 
        } catch(NumberFormatException e) { 
            return false; 
        }
        return true;
    }
    
    /**
     * All rules must hold: roulette-duration at least 20; cooldown, minimum and maximum-bets at
     * least 0; maximum either 0 or above minimum; betconfirm-minimum either 0 or above minimum;
     * coal, redstone, lapis, iron, gold, diamond and emerald each above 0; and red, black and
     * green present in local.yml. With minimum 10, a maximum of 10 fails while 0 or 11 pass.
     */
    private boolean validateConfig() {
    	boolean validateDuration = false;
    	int duration = getConfig().getInt("roulette-duration");
    	if(duration >= 20){
    		validateDuration = true;
    	}
    	
    	boolean validateCooldown = false;
    	int cooldown = getConfig().getInt("roulette-cooldown");
    	if(cooldown >= 0){
    		validateCooldown = true;
    	}
    	
    	boolean validateMinimum = false;
    	int minimum = getConfig().getInt("roulette-minimum");
    	if(minimum >= 0){
    		validateMinimum = true;
    	}
    	
    	boolean validateMaximum = false;
    	int maximum = getConfig().getInt("roulette-maximum");
    	if(maximum == 0 || maximum > getConfig().getInt("roulette-minimum")){
    		validateMaximum = true;
    	}
    	
    	boolean validateConfirm = false;
    	int confirm = getConfig().getInt("roulette-betconfirm-minimum");
    	if(confirm > getConfig().getInt("roulette-minimum") || getConfig().getInt("roulette-betconfirm-minimum")==0){
    		validateConfirm = true;
    	}

    	boolean validateMaxBets = false;
    	int maxbets = getConfig().getInt("roulette-maximum-bets");
    	if(maxbets >= 0){
    		validateMaxBets = true;
    	}

    	if(validateDuration && validateCooldown && validateMinimum && validateMaximum && validateConfirm && validateMaxBets && getConfig().getInt("coal")>0 && getConfig().getInt("redstone")>0 && getConfig().getInt("lapis") > 0 && getConfig().getInt("iron") > 0 && getConfig().getInt("gold") > 0 && getConfig().getInt("diamond") > 0 && getConfig().getInt("emerald") > 0 && local.getString("red")!= null && local.getString("black")!= null && local.getString("green")!= null){
    		return true;
    	}
		return false;
		
	}
    /**
     * Does nothing unless storeData is on. Without MySQL it walks the YAML rolls and removes each
     * roll key that no bet's roll_id matches, saving the rolls file after every removal; roll keys
     * must parse as integers, or parseInt throws. With MySQL a single DELETE removes rolls still
     * marked rolling and rolls with no bets.
     */
    private void clearNulls() {
    	if(storeData){
        if(!isConnected){
			//deletes all the rolls without bets.
			for(String key : DataStorage.rolls.getKeys(false)){	
				boolean delete = true;
				for(String key2 : DataStorage.bets.getKeys(false)){
					// The inner loop keeps scanning after a match, so each roll costs one
					// comparison per stored bet; 3 rolls and 40 bets make 120 comparisons.
					if(DataStorage.bets.getInt(key2 + ".roll_id") == Integer.parseInt(key)){
						delete = false;
					}
				}
				if(delete){
					DataStorage.rolls.set(key, null);
					try {
						DataStorage.rolls.save(DataStorage.rollsfile);
					} catch (IOException e) {
						e.printStackTrace();
						}
					}
				}
        	}
        else{
        	//deletes all the "rolling" rolls and rolls without bets.
        	try {
        		// createTables was asked to create roulette_bets because storeData was already
        		// true when it ran, so the subquery has a table to read.
        		PreparedStatement query = connection.prepareStatement("DELETE r FROM roulette_rolls AS r WHERE r.status='rolling' OR r.roll_id NOT IN (SELECT b.roll_id FROM roulette_bets b)");
                query.execute();
                query.close();
        	} catch (SQLException e) {
    			e.printStackTrace();
        	}
			
        }
    	}
	}
    
    /**
     * Calls GUI.createInv once for each player online at that moment; players who join later are
     * not handled here.
     */
    public void createInvs(){
    	for(Player player : Bukkit.getOnlinePlayers()){
    		GUI.createInv(player);
    	}
    }
    
    /**
     * Builds the help text one line per permission: stats, stats for others, round stats only when
     * storeData is on, start only when auto-roll is off, and open. When none of the checked
     * permissions apply, noPermission is sent instead.
     */
    public void possibleCommands(CommandSender sender){
    	String message = local.getString("possibleCommands").replaceAll("\"", "'").replace("&", "§") + ":";
		if(sender.hasPermission("roulette.stats")){
			message = message + "\n/roulette stats";
		}
		if(sender.hasPermission("roulette.stats.others")){
			message = message + "\n/roulette stats [player]";
		}
		if(sender.hasPermission("roulette.stats.round") && storeData){
			message = message + "\n/roulette stats [round_id].";
		}
		if(sender.hasPermission("roulette.start") && !autoRoll){
			message = message + "\n/roulette start";
		}
		if(sender.hasPermission("roulette.open")){
			message = message + "\n/roulette open";
		}
   		
		// This test counts roulette.start even when autoRoll hides the start line, so a sender
		// with only that permission gets the header alone.
		if((sender.hasPermission("roulette.stats.others")) || sender.hasPermission("roulette.open") || (sender.hasPermission("roulette.stats.round") && storeData) || (sender.hasPermission("roulette.stats")) || (sender.hasPermission("roulette.start"))){
			sender.sendMessage(message);
		}
		else{
			sender.sendMessage(local.getString("noPermission").replaceAll("\"", "'").replace("&", "§"));
		}   
    }
}
