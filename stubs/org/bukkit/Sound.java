// Stand-in for Bukkit 1.7's Sound: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    AMBIENCE_CAVE, IRONGOLEM_HIT, NOTE_PLING, WITHER_SPAWN, WITHER_IDLE, ENDERDRAGON_GROWL,
    GHAST_SCREAM, GHAST_SCREAM2, ZOMBIE_REMEDY, SILVERFISH_KILL
}
