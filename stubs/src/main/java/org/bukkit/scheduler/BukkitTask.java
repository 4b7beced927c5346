// Stand-in for the Bukkit API (see README): a task waiting for its tick.
package org.bukkit.scheduler;

public class BukkitTask {

    final Runnable task;
    final long dueTick;
    boolean cancelled;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }
}
