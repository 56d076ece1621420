// Stand-in for the Bukkit API type org.bukkit.entity.Player (only the members the plug-in calls).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();
    void setCompassTarget(Location loc);
    Location getCompassTarget();
    boolean isSneaking();
    void setSneaking(boolean sneak);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    @Deprecated void sendBlockChange(Location loc, Material material, byte data);
    @Deprecated void sendBlockChange(Location loc, int material, byte data);
    float getExp();
    void setExp(float exp);
    int getLevel();
    void setLevel(int level);
    int getFoodLevel();
    void setFoodLevel(int value);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    @Deprecated void hidePlayer(Player player);
    @Deprecated void showPlayer(Player player);
    boolean isFlying();
    void setFlying(boolean value);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;
}
