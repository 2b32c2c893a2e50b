// Stand-in for Bukkit's Entity: something in a World with a location and an id.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID id;
    private Location location;

    public Entity(Location location, UUID id) {
        this.location = location;
        this.id = id;
    }

    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    /**
     * Compares positions only; Bukkit grows this entity's bounding box and tests the others'
     * boxes.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
        }
        return near;
    }
}
