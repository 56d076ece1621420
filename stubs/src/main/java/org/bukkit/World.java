// Stand-in for the Bukkit API type org.bukkit.World (only the members the plug-in calls).
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.metadata.Metadatable;

public interface World extends Metadatable {
    String getName();
    File getWorldFolder();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    Chunk[] getLoadedChunks();
    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
    LightningStrike strikeLightningEffect(Location loc);
    List<Entity> getEntities();
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
    List<Player> getPlayers();
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    Location getSpawnLocation();
    long getTime();
    void setTime(long time);
    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    boolean setGameRuleValue(String rule, String value);
    void save();

}
