// Stand-in for the server internal net.minecraft.server.v1_12_R1.BossBattle (a boss bar: id, title, progress, look).
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

public abstract class BossBattle {
    private final UUID h;
    protected IChatBaseComponent title;
    protected float b;
    protected BarColor color;
    protected BarStyle style;
    protected boolean e, f, g;

    public BossBattle(UUID id, IChatBaseComponent title, BarColor color, BarStyle style) {
        this.h = id;
        this.title = title;
        this.color = color;
        this.style = style;
        this.b = 1.0F;
    }

    public UUID d() { return h; }
    public IChatBaseComponent e() { return title; }
    public float getProgress() { return b; }
    public void setProgress(float progress) { this.b = progress; }
    public BossBattle setDarkenSky(boolean flag) { e = flag; return this; }
    public BossBattle setPlayMusic(boolean flag) { f = flag; return this; }
    public BossBattle setCreateFog(boolean flag) { g = flag; return this; }

    public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BarStyle { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
