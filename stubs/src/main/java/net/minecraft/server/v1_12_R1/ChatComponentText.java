// Stand-in for the server internal net.minecraft.server.v1_12_R1.ChatComponentText (plain chat text).
package net.minecraft.server.v1_12_R1;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    public String toPlainText() { return text; }
    /**
     * Compares text only; the server's also compares style and siblings.
     */
    @Override public boolean equals(Object o) { return o instanceof ChatComponentText && ((ChatComponentText) o).text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return "TextComponent{text='" + text + "'}"; }
}
