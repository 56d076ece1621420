// Stand-in for the Bukkit API type org.bukkit.event.HandlerList (only the members the plug-in calls).
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<HandlerList>();
    private final List<RegisteredListener> handlers = new ArrayList<RegisteredListener>();
    private RegisteredListener[] baked;

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    /**
     * A listener registered twice is stored twice here and so runs twice, unlike Bukkit, which
     * throws IllegalStateException for a listener already registered at its priority.
     */
    public synchronized void register(RegisteredListener listener) {
        handlers.add(listener);
        baked = null;
    }

    public synchronized void unregister(RegisteredListener listener) {
        if (handlers.remove(listener)) baked = null;
    }

    public synchronized void unregister(Plugin plugin) {
        for (RegisteredListener r : new ArrayList<RegisteredListener>(handlers)) if (r.getPlugin().equals(plugin)) unregister(r);
    }

    /** The listeners ordered LOWEST to MONITOR, in registration order within a priority. */
    public synchronized RegisteredListener[] getRegisteredListeners() {
        if (baked == null) {
            List<RegisteredListener> sorted = new ArrayList<RegisteredListener>(handlers);
            Collections.sort(sorted, new Comparator<RegisteredListener>() {
                public int compare(RegisteredListener a, RegisteredListener b) { return a.getPriority().getSlot() - b.getPriority().getSlot(); }
            });
            baked = sorted.toArray(new RegisteredListener[0]);
        }
        return baked;
    }

    public static void unregisterAll() {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                synchronized (list) {
                    list.handlers.clear();
                    list.baked = null;
                }
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList list : allLists) list.unregister(plugin);
        }
    }
}
