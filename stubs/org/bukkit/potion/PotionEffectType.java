// Stand-in for Bukkit's PotionEffectType: the effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType { BLINDNESS, SPEED, SLOW, JUMP, WITHER }
