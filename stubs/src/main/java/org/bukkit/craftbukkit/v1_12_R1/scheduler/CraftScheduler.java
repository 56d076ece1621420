// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler: every task (async ones too) runs on the tick thread, in order.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final List<CraftTask> tasks = new ArrayList<CraftTask>();
    private int ids = 1;
    private long currentTick;
    private CraftTask running;

    private synchronized CraftTask add(Plugin plugin, Runnable task, long delay, long period, boolean sync) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (task == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        if (delay < 0) delay = 0;
        if (period == 0) period = 1;
        else if (period < -1) period = -1;
        CraftTask t = new CraftTask(plugin, task, ids++, currentTick + Math.max(delay, 1), period, sync);
        tasks.add(t);
        return t;
    }

    /** Runs the tasks due at this tick, by due time then creation; a task added now runs at the next tick at the soonest. */
    public void mainThreadHeartbeat(long tick) {
        List<CraftTask> due = new ArrayList<CraftTask>();
        synchronized (this) {
            currentTick = tick;
            for (CraftTask t : tasks) if (!t.cancelled && t.nextRun <= tick) due.add(t);
        }
        Collections.sort(due, new Comparator<CraftTask>() {
            public int compare(CraftTask a, CraftTask b) { return a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : a.id - b.id; }
        });
        for (CraftTask t : due) {
            if (t.cancelled) continue;
            running = t;
            try {
                t.task.run();
            } catch (Throwable ex) {
                // This stub prints to standard error, whereas CraftBukkit logs the same message as
                // a warning through the plug-in's logger.
                System.err.println("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
                ex.printStackTrace();
            } finally {
                running = null;
            }
            if (t.period <= 0) t.cancelled = true;
            else t.nextRun = tick + t.period;
        }
        synchronized (this) {
            for (Iterator<CraftTask> it = tasks.iterator(); it.hasNext();) if (it.next().cancelled) it.remove();
        }
    }

    public synchronized void cancelTask(int taskId) { for (CraftTask t : tasks) if (t.id == taskId) t.cancelled = true; }
    public synchronized void cancelTasks(Plugin plugin) { for (CraftTask t : tasks) if (t.plugin.equals(plugin)) t.cancelled = true; }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1, true); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period, true); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period, false); }
}
