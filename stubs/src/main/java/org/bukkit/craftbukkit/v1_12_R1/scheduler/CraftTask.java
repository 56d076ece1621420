// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftTask: one scheduled task.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask {
    final Plugin plugin;
    final Runnable task;
    final int id;
    final long period;
    final boolean sync;
    long nextRun;
    volatile boolean cancelled;

    CraftTask(Plugin plugin, Runnable task, int id, long nextRun, long period, boolean sync) {
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.nextRun = nextRun;
        this.period = period;
        this.sync = sync;
    }

    public int getTaskId() { return id; }
    /**
     * Only sets the flag here, unlike CraftBukkit, which cancels through the scheduler by task id.
     */
    public void cancel() { cancelled = true; }
}
