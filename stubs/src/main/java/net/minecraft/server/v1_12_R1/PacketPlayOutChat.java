// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutChat (a chat line or the action bar text).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent a;
    private final ChatMessageType b;

    public PacketPlayOutChat(IChatBaseComponent text) { this(text, ChatMessageType.SYSTEM); }

    public PacketPlayOutChat(IChatBaseComponent text, ChatMessageType type) {
        this.a = text;
        this.b = type;
    }

    public ChatMessageType c() { return b; }

    public String applyTo(EntityPlayer p) {
        if (b == ChatMessageType.GAME_INFO) p.setActionBar(a.toPlainText());
        else p.chat(a.toPlainText());
        return null;
    }
}
