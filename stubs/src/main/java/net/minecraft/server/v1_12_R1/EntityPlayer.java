// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityPlayer: a player's body and what the client was shown.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection;

    // What the client has been shown (stand-in record, read by the console and tests).
    public final List<Packet> packets = new ArrayList<Packet>();
    public final List<String> messages = new ArrayList<String>();
    public final Map<UUID, Bar> bossBars = new LinkedHashMap<UUID, Bar>();
    public final Map<Integer, Shown> shownEntities = new LinkedHashMap<Integer, Shown>();
    public final List<String> blockActions = new ArrayList<String>();
    public String title = "", subtitle = "", actionBar = "", particle = "";
    public int fadeIn = 10, stay = 70, fadeOut = 20;
    private String printedBars = "", printedActionBar = "";
    private long barsPrintedAt = -100, actionBarPrintedAt = -100;

    public EntityPlayer(WorldServer world, String name, UUID profileId) {
        super(world, name, profileId);
        playerConnection = new PlayerConnection(this);
    }

    /** Records a packet, applies it to what is shown and prints what changed. */
    public void receive(Packet packet) {
        packets.add(packet);
        if (packets.size() > 200) packets.remove(0);
        String line = packet.applyTo(this);
        if (line != null) print(line);
    }

    public void chat(String text) {
        messages.add(text);
        if (messages.size() > 200) messages.remove(0);
        print(text);
    }

    /** The action bar is often resent every tick: a change is printed at most once a second (the last text is in actionBar). */
    public void setActionBar(String text) {
        actionBar = text;
        long now = world.getServer().getCurrentTick();
        if (!text.equals(printedActionBar) && now - actionBarPrintedAt >= 20) {
            printedActionBar = text;
            actionBarPrintedAt = now;
            print("action bar: " + text);
        }
    }

    public void print(String line) { world.getServer().print("[" + getName() + "] " + ChatColor.stripColor(line)); }

    /**
     * Boss bars are removed and re-added many times a tick: the console prints them at the end of a tick, when a bar came or
     * went, or at most once a second when only a text or progress changed.
     */
    public void flush() {
        String bars = describeBars();
        long now = world.getServer().getCurrentTick();
        if (!bars.equals(printedBars) && (bars.isEmpty() || printedBars.isEmpty() || now - barsPrintedAt >= 20)) {
            printedBars = bars;
            barsPrintedAt = now;
            print(bars.isEmpty() ? "boss bar: none" : "boss bar: " + bars);
        }
    }

    public String describeBars() {
        StringBuilder out = new StringBuilder();
        for (Bar bar : bossBars.values()) {
            if (out.length() > 0) out.append(" | ");
            out.append('"').append(ChatColor.stripColor(bar.title)).append("\" ").append(Math.round(bar.progress * 100)).append('%');
        }
        return out.toString();
    }

    /** A boss bar the client shows. */
    public static final class Bar {
        public String title;
        public float progress;

        public Bar(String title, float progress) {
            this.title = title;
            this.progress = progress;
        }
    }

    /** An entity the client was told about by packets only. */
    public static final class Shown {
        public final int id;
        public final String type;
        public String name = "", item = "", bed = "";
        public double x, y, z;
        public int[] riders = new int[0];

        public Shown(int id, String type, String name, double x, double y, double z) {
            this.id = id;
            this.type = type;
            this.name = name == null ? "" : name;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            StringBuilder out = new StringBuilder("#").append(id).append(' ').append(type);
            if (!name.isEmpty()) out.append(" \"").append(ChatColor.stripColor(name)).append('"');
            if (!item.isEmpty()) out.append(" item ").append(item);
            out.append(" at ").append(fmt(x)).append(' ').append(fmt(y)).append(' ').append(fmt(z));
            if (!bed.isEmpty()) out.append(" in bed at ").append(bed);
            if (riders.length > 0) out.append(" riders ").append(java.util.Arrays.toString(riders));
            return out.toString();
        }
    }

    public static String fmt(double d) { return String.format(java.util.Locale.ROOT, "%.2f", d); }
}
