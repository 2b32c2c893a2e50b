// Stand-in for Bukkit's BukkitTask: a scheduled run, once or every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    final int id;
    final Runnable runnable;
    final long period;
    long next;
    private boolean cancelled;

    BukkitTask(int id, Runnable runnable, long next, long period) {
        this.id = id;
        this.runnable = runnable;
        this.next = next;
        this.period = period;
    }

    public int getTaskId() { return id; }
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
