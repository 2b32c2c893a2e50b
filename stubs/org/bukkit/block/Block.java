// Stand-in for Bukkit's Block: one position in a World, read from and written to the world's block map.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    String key() { return x + "," + y + "," + z; }

    public Material getType() {
        Material m = world.blocks.get(key());
        // Unset positions read as AIR here, whereas Bukkit reads the world's real blocks.
        return m == null ? Material.AIR : m;
    }

    public void setType(Material type) {
        world.blocks.put(key(), type);
        if (type == Material.CHEST) world.chests.put(key(), new Inventory(27));
        else world.chests.remove(key());
    }

    public BlockState getState() { return getType() == Material.CHEST ? new Chest(this) : new BlockState(this); }
    public Location getLocation() { return new Location(world, x, y, z); }
}
