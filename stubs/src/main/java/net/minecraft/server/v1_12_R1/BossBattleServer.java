// Stand-in for the server internal net.minecraft.server.v1_12_R1.BossBattleServer (a boss bar the server shows to players).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BossBattleServer extends BossBattle {
    /**
     * Nothing in this stub fills this list, so no packet goes out, unlike the server's class,
     * which has addPlayer.
     */
    private final List<EntityPlayer> players = new ArrayList<EntityPlayer>();
    private boolean visible = true;

    public BossBattleServer(IChatBaseComponent title, BarColor color, BarStyle style) { super(UUID.randomUUID(), title, color, style); }

    @Override
    public void setProgress(float progress) {
        if (progress != b) {
            super.setProgress(progress);
            send(PacketPlayOutBoss.Action.UPDATE_PCT);
        }
    }

    private void send(PacketPlayOutBoss.Action action) {
        if (visible) for (EntityPlayer player : players) player.playerConnection.sendPacket(new PacketPlayOutBoss(action, this));
    }

    public void setVisible(boolean flag) {
        if (flag != visible) {
            visible = flag;
            for (EntityPlayer player : players) player.playerConnection.sendPacket(new PacketPlayOutBoss(flag ? PacketPlayOutBoss.Action.ADD : PacketPlayOutBoss.Action.REMOVE, this));
        }
    }
}
