// The stand-in server: a console program that does a game server's part for the plug-in and no
// more. It takes a server folder (default ./server) whose plugins/NAME/ is the plug-in's data folder,
// registers an in-memory economy, loads the plug-in named by plugin.yml on the class path, registers
// its commands and enables it; then reads lines from standard input until `stop` or the end of input
// (see README.md) and disables it. Messages print with the receiver's name, colour codes stripped.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer implements Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final MemoryEconomy economy = new MemoryEconomy();
	private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private Map<?, ?> permissions;
	private FileConfiguration description;
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] ", message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public ConsoleServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.run(line);
		}
		server.stop();
	}

	/** Loads the plug-in that plugin.yml names, registers its commands and enables it. */
	public void start() throws Exception {
		Bukkit.setServer(this);
		servicesManager.register(Economy.class, economy);
		description = YamlConfiguration.loadConfiguration(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		permissions = (Map<?, ?>) description.get("permissions");
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand(name.toString()));
		}
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.getString("name")), commands);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line. */
	public void run(String line) {
		out.println("> " + line);
		List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
		String first = words.remove(0);
		try {
			if (first.startsWith("/")) {
				dispatch(console, first.substring(1), words);
			} else if (words.size() > 0 && words.get(0).startsWith("/")) {
				dispatch(player(first), words.remove(0).substring(1), words);
			} else {
				runLine(first, words);
			}
		} catch (RuntimeException e) {
			out.println("cannot run that line: " + e);
		}
	}

	private void runLine(String command, List<String> args) {
		ConsolePlayer player = args.isEmpty() || command.equals("block") || command.equals("wait") ? null : player(args.get(0));
		switch (command) {
			case "join":
				pluginManager.callEvent(new PlayerLoginEvent(player));
				player.online = true;
				out.println(player.getName() + " joined");
				break;
			case "quit":
				player.online = false;
				out.println(player.getName() + " left");
				break;
			case "op":
				player.op = true;
				break;
			case "perm":
				player.permissions.put(args.get(1), Boolean.parseBoolean(args.get(2)));
				break;
			case "give":
				economy.depositPlayer(player, Double.parseDouble(args.get(1)));
				// fall through
			case "balance":
				out.println(player.getName() + " has " + economy.getBalance(player));
				break;
			case "look":
				player.target = blockAt(args, 1);
				break;
			case "break":
				BlockBreakEvent event = new BlockBreakEvent(blockAt(args, 1), player);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					// Only turns the block to air, where a server would also drop the block's
					// items into the world.
					event.getBlock().setType(Material.AIR);
				}
				out.println(event.isCancelled() ? "the block stays" : "the block is broken");
				break;
			case "block":
				out.println("block " + String.join(" ", args) + ": " + blockAt(args, 0));
				break;
			case "click":
				click(player, Integer.parseInt(args.get(1)));
				break;
			case "drag":
				InventoryDragEvent drag = new InventoryDragEvent(player, player.openInventory, player.cursor);
				pluginManager.callEvent(drag);
				if (!drag.isCancelled()) {
					// The whole cursor goes into the one slot named, where a server's drag spreads
					// it over every dragged slot.
					player.openInventory.setItem(Integer.parseInt(args.get(1)), player.cursor);
					drag.setCursor(new ItemStack(Material.AIR));
				}
				player.cursor = drag.getCursor();
				out.println(drag.isCancelled() ? "the drag is cancelled" : "the item is dragged");
				break;
			case "close":
				close(player);
				break;
			case "show":
				show(player);
				break;
			case "wait":
				for (long tick = Math.round(Double.parseDouble(args.get(0)) * 20); tick > 0; tick--) {
					scheduler.tick();
				}
				break;
			default:
				out.println("unknown line: " + command);
		}
	}

	private void dispatch(CommandSender sender, String label, List<String> args) {
		// Only names from plugin.yml are found, lower-cased; aliases, which a server would also
		// match, are not looked up.
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		CommandExecutor executor = command.getExecutor() != null ? command.getExecutor() : plugin;
		// false asks for the usage that plugin.yml gives the command, as a server shows it
		if (!executor.onCommand(sender, command, label, args.toArray(new String[0]))) {
			String usage = description.getString("commands." + command.getName() + ".usage");
			if (usage != null) {
				sender.sendMessage(usage.replace("<command>", label));
			}
		}
	}

	/** A click on a slot of the open inventory: unless cancelled, the cursor and the slot swap. */
	private void click(ConsolePlayer player, int slot) {
		// Always a plain swap: unlike a server, there is no click type, and like stacks do not
		// merge.
		ItemStack current = player.openInventory.getItem(slot);
		InventoryClickEvent event = new InventoryClickEvent(player, player.openInventory, current, player.cursor);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			player.openInventory.setItem(slot, player.cursor.getType() == Material.AIR ? null : player.cursor);
			player.cursor = current == null ? new ItemStack(Material.AIR) : current;
		}
		out.println(event.isCancelled() ? "the click is cancelled" : "the click goes through");
	}

	/** Closes the open inventory; an item on the cursor drops into the world. */
	private void close(ConsolePlayer player) {
		// No InventoryCloseEvent is called, unlike a server, which calls it when an inventory
		// closes.
		player.openInventory = null;
		ItemStack dropped = player.cursor;
		player.cursor = new ItemStack(Material.AIR);
		if (dropped.getType() != Material.AIR) {
			ItemSpawnEvent event = new ItemSpawnEvent(() -> dropped);
			pluginManager.callEvent(event);
			out.println(event.isCancelled() ? "the dropped item vanishes" : "the dropped item stays in the world");
		}
	}

	private void show(ConsolePlayer player) {
		Inventory inventory = player.openInventory;
		if (inventory != null) {
			out.println(strip(inventory.getTitle()) + ":");
			for (int slot = 0; slot < inventory.getSize(); slot++) {
				if (inventory.getItem(slot) != null) {
					out.println("  slot " + slot + ": " + strip(inventory.getItem(slot).toString()));
				}
			}
		}
		out.println("  cursor: " + strip(player.cursor.toString()));
	}

	/** The block at X Y Z in the world named after them, "world" when none is. */
	private Block blockAt(List<String> args, int from) {
		return getWorld(args.size() > from + 3 ? args.get(from + 3) : "world").getBlockAt(Integer.parseInt(args.get(from)), Integer.parseInt(args.get(from + 1)), Integer.parseInt(args.get(from + 2)));
	}

	/** The player of that name, the same one (and UUID) each time. */
	public ConsolePlayer player(String name) {
		return players.computeIfAbsent(name, key -> new ConsolePlayer(this, key));
	}

	String permissionDefault(String permission) {
		Object node = permissions == null ? null : permissions.get(permission);
		return node instanceof Map ? String.valueOf(((Map<?, ?>) node).get("default")) : null;
	}

	void print(String receiver, String message) {
		for (String line : strip(message).split("\n")) {
			out.println(receiver + line);
		}
	}

	private static String strip(String text) {
		return text.replaceAll("§.", "");
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (ConsolePlayer player : players.values()) {
			if (player.online) {
				online.add(player);
			}
		}
		return online;
	}

	@Override
	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	@Override
	public void broadcastMessage(String message) {
		// Prints once under [broadcast], where a server sends the message to every online player
		// as well as the console.
		print("[broadcast] ", message);
	}

	@Override
	public World getWorld(String name) {
		// Makes a world of any name on first use, where Bukkit's getWorld gives null for a world
		// that is not loaded.
		return worlds.computeIfAbsent(name, World::new);
	}
}
