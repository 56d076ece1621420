// Stand-in for the server internal net.minecraft.server.v1_12_R1.PacketPlayOutTitle (title, subtitle, action bar, fade times).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle implements Packet {
    private final EnumTitleAction a;
    private final IChatBaseComponent b;
    private final int c, d, e;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) { this(action, text, -1, -1, -1); }
    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) { this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut); }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.a = action;
        this.b = text;
        this.c = fadeIn;
        this.d = stay;
        this.e = fadeOut;
    }

    /**
     * The server's packet just goes to the client; this stub sets the EntityPlayer's fields and
     * returns a log line, null for ACTIONBAR and TIMES.
     */
    public String applyTo(EntityPlayer p) {
        String text = b == null ? "" : b.toPlainText();
        switch (a) {
        case TITLE:
            p.title = text;
            return "title: " + text;
        case SUBTITLE:
            p.subtitle = text;
            return "subtitle: " + text;
        case ACTIONBAR:
            p.setActionBar(text);
            return null;
        case TIMES:
            p.fadeIn = c;
            p.stay = d;
            p.fadeOut = e;
            return null;
        case CLEAR:
            p.title = "";
            p.subtitle = "";
            return "title cleared";
        default:
            p.title = "";
            p.subtitle = "";
            p.fadeIn = 10;
            p.stay = 70;
            p.fadeOut = 20;
            return "title reset";
        }
    }

    public enum EnumTitleAction { TITLE, SUBTITLE, ACTIONBAR, TIMES, CLEAR, RESET }
}
