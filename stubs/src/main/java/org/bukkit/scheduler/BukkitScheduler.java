// Stand-in for the Bukkit API (see README): a scheduler driven by ticks, 20 to a second, that
// advance only when tick is called.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + delay);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances the clock one tick at a time and runs each task that falls due, unless cancelled. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask scheduled : List.copyOf(tasks)) {
                if (scheduled.dueTick <= currentTick) {
                    tasks.remove(scheduled);
                    if (!scheduled.cancelled) {
                        scheduled.task.run();
                    }
                }
            }
        }
    }
}
