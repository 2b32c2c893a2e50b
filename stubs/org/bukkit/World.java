// Stand-in for Bukkit's World: blocks by position (AIR unless set), chest inventories, weather, time, game rules and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.Inventory;

public class World {
    public final Map<String, Material> blocks = new LinkedHashMap<>();
    public final Map<String, Inventory> chests = new LinkedHashMap<>();
    public final Map<String, String> gameRules = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final String name;
    private boolean storm, thundering;
    private long time;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Fixed at (0, 64, 0).
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public List<Entity> getEntities() { return entities; }

    /**
     * The type is ignored: every call spawns an ExperienceOrb.
     */
    public Entity spawnEntity(Location at, EntityType type) {
        Entity e = new ExperienceOrb(at);
        entities.add(e);
        return e;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Bukkit.getServer().log("[sound] " + sound + " at " + at.getBlockX() + ", " + at.getBlockY() + ", " + at.getBlockZ());
    }

    public void strikeLightningEffect(Location at) {
        Bukkit.getServer().log("[lightning] at " + at.getBlockX() + ", " + at.getBlockY() + ", " + at.getBlockZ());
    }

    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean hasStorm() { return storm; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public boolean isThundering() { return thundering; }
    public void setTime(long time) { this.time = time; }
    public long getTime() { return time; }

    /**
     * Accepts any rule; Bukkit returns false for a name that is not a game rule.
     */
    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }
}
