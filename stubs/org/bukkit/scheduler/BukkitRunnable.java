// Stand-in for Bukkit's BukkitRunnable: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay) { return task = Bukkit.getScheduler().schedule(this, delay, -1); }
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { return task = Bukkit.getScheduler().schedule(this, delay, period); }
    public void cancel() { task.cancel(); }
}
