// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutBoss (adds, changes or removes a boss bar).
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

public class PacketPlayOutBoss implements Packet {
    private final UUID a;
    private final Action b;
    private final String c;
    private final float d;

    public PacketPlayOutBoss(Action action, BossBattle battle) {
        this.a = battle.d();
        this.b = action;
        this.c = battle.e() == null ? "" : battle.e().toPlainText();
        this.d = battle.getProgress();
    }

    public String applyTo(EntityPlayer p) {
        EntityPlayer.Bar bar = p.bossBars.get(a);
        switch (b) {
        case ADD:
            p.bossBars.put(a, new EntityPlayer.Bar(c, d));
            break;
        case REMOVE:
            p.bossBars.remove(a);
            break;
        case UPDATE_PCT:
            if (bar != null) bar.progress = d;
            break;
        case UPDATE_NAME:
            if (bar != null) bar.title = c;
            break;
        // Style and property updates do nothing here, because this stub keeps no colour, style or
        // flags, which the server's packet carries.
        default:
            break;
        }
        return null;
    }

    public enum Action { ADD, REMOVE, UPDATE_PCT, UPDATE_NAME, UPDATE_STYLE, UPDATE_PROPERTIES }
}
