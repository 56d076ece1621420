// Stand-in for the Bukkit API type org.bukkit.entity.Player (only the members the plug-in calls).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    void setCompassTarget(Location loc);
    Location getCompassTarget();
    void kickPlayer(String message);
    void chat(String msg);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    @Deprecated void sendBlockChange(Location loc, Material material, byte data);
    @Deprecated void sendBlockChange(Location loc, int material, byte data);
    void updateInventory();
    float getExp();
    void setExp(float exp);
    int getLevel();
    void setLevel(int level);
    int getFoodLevel();
    void setFoodLevel(int value);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    @Deprecated void hidePlayer(Player player);
    void hidePlayer(Plugin plugin, Player player);
    @Deprecated void showPlayer(Player player);
    void showPlayer(Plugin plugin, Player player);
    boolean canSee(Player player);
    boolean isFlying();
    void setFlying(boolean value);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;
    @Deprecated void sendTitle(String title, String subtitle);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
