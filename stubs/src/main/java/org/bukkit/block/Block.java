// Stand-in for the Bukkit API's Block: a position in a world, with a type and a data value (the wool colour).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final Location location;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, Location location) {
		this.world = world;
		this.location = location;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location;
	}

	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return type + ":" + data;
	}
}
