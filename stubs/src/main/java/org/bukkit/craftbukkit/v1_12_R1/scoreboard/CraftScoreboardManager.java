// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager (main and new scoreboards).
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftScoreboardManager implements ScoreboardManager {
    private final CraftScoreboard main = new CraftScoreboard();

    public Scoreboard getMainScoreboard() { return main; }
    public Scoreboard getNewScoreboard() { return new CraftScoreboard(); }
}
