// Stand-in for Bukkit's EntityType: the entity the plugin spawns.
package org.bukkit.entity;

public enum EntityType { EXPERIENCE_ORB }
