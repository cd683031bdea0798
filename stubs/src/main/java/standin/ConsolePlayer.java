// Part of the stand-in server: a player typed in at its console. Messages print with the name,
// permissions follow plugin.yml's defaults, op and the `perm` line.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final String name;
	private final UUID uuid;
	final Map<String, Boolean> permissions = new HashMap<>();
	boolean online;
	boolean op;
	Inventory openInventory;
	ItemStack cursor = new ItemStack(Material.AIR);
	Block target;

	ConsolePlayer(ConsoleServer server, String name) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] ", message);
	}

	@Override
	public boolean hasPermission(String permission) {
		Boolean set = permissions.get(permission);
		if (set != null) {
			return set;
		}
		String value = server.permissionDefault(permission);
		return "true".equals(value) || ("op".equals(value) || value == null) && op || "not op".equals(value) && !op;
	}

	@Override
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print("[" + name + "] ", "opens " + inventory.getTitle());
	}

	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Ignores transparent and maxDistance, unlike Bukkit, which traces the player's line of
		// sight: it gives the block set by the look line, else the block at 0 64 0 in world.
		return target != null ? target : server.getWorld("world").getBlockAt(0, 64, 0);
	}

	@Override
	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}
}
