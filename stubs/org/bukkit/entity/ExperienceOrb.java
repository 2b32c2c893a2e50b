// Stand-in for Bukkit's ExperienceOrb.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class ExperienceOrb extends Entity {
    private int experience;

    public ExperienceOrb(Location at) { super(at, UUID.randomUUID()); }

    public void setExperience(int experience) { this.experience = experience; }

    @Override
    public String toString() { return "ExperienceOrb(" + experience + ") at " + getLocation(); }
}
