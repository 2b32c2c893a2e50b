// Stand-in for Bukkit's Player: health, food, level, exp, walk speed, effects that wear off, metadata, scoreboard and an inventory.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffect, Long> effects = new LinkedHashMap<>();
    private final Map<String, MetadataValue> metadata = new LinkedHashMap<>();
    private double health = 20;
    private int foodLevel = 20, level;
    private float exp, walkSpeed = 0.2f;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private Location compassTarget;

    public Player(String name, Location at) {
        // Each player gets the offline-mode id made from the name, as on a server without
        // authentication.
        super(at, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }

    public void sendMessage(String message) { Bukkit.getServer().log("[" + name + "] " + message); }
    public boolean isOnline() { return Bukkit.getServer().players.get(name) == this; }
    /**
     * Quits at once with no PlayerKickEvent, which Bukkit fires first and lets handlers cancel.
     */
    public void kickPlayer(String reason) { Bukkit.getServer().quit(this, reason); }
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Bukkit.getServer().log("[" + name + "] hears " + sound);
    }

    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    public double getHealth() { return health; }
    /**
     * Takes any value; Bukkit throws IllegalArgumentException outside 0 to the maximum health.
     */
    public void setHealth(double health) { this.health = health; }
    public double getMaxHealth() { return 20; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public float getWalkSpeed() { return walkSpeed; }
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /**
     * Does nothing; Bukkit throws IllegalArgumentException when flight is asked for but not
     * allowed.
     */
    public void setFlying(boolean flying) { }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    public Location getCompassTarget() { return compassTarget; }
    public void setCompassTarget(Location target) { compassTarget = target; }

    private PotionEffect effect(PotionEffectType type) {
        final long now = Bukkit.getScheduler().getCurrentTick();
        effects.values().removeIf(end -> end <= now);
        for (PotionEffect e : effects.keySet()) if (e.getType() == type) return e;
        return null;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        if (effect(effect.getType()) != null) return false;
        effects.put(effect, Bukkit.getScheduler().getCurrentTick() + effect.getDuration());
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return effect(type) != null; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(effect(type)); }

    public Collection<PotionEffect> getActivePotionEffects() {
        effect(null);
        return new ArrayList<>(effects.keySet());
    }

    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    /**
     * The owner is ignored, so any plugin's value goes; Bukkit keeps one value per plugin and
     * removes only the owner's.
     */
    public void removeMetadata(String key, Plugin owner) { metadata.remove(key); }
    public Set<String> getMetadataKeys() { return metadata.keySet(); }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? Collections.singletonList(metadata.get(key)) : Collections.<MetadataValue>emptyList();
    }
}
