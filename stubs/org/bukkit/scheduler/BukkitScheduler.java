// Stand-in for Bukkit's BukkitScheduler: runs its tasks as ticks pass, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private int lastId;
    private long tick;

    public long getCurrentTick() { return tick; }

    BukkitTask schedule(Runnable r, long delay, long period) {
        BukkitTask t = new BukkitTask(++lastId, r, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable r, long delay, long period) {
        return schedule(r, delay, period).getTaskId();
    }

    public void cancelTask(int id) {
        for (BukkitTask t : tasks) if (t.id == id) t.cancel();
    }

    /**
     * Time moves only through this call, not on a clock as in Bukkit, so tasks run only when a
     * caller advances ticks.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (BukkitTask t : new ArrayList<>(tasks)) {
                if (t.isCancelled() || t.next > tick) continue;
                if (t.period < 0) t.cancel();
                else t.next = tick + Math.max(1, t.period);
                try {
                    t.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().logError("Task " + t.id + " threw an exception", e);
                }
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }
}
