// Stand-in for Bukkit's Material: the materials the plugin names, and STONE for other blocks.
package org.bukkit;

public enum Material { AIR, STONE, CHEST, WRITTEN_BOOK, DIAMOND_SPADE, STONE_SWORD, COMPASS }
