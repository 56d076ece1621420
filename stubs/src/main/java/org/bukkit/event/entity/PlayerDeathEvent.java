// Stand-in for the Bukkit API type org.bukkit.event.entity.PlayerDeathEvent (only the members the plug-in calls).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private int newExp, newLevel, newTotalExp;
    private String deathMessage;
    private boolean keepLevel, keepInventory;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        this(player, drops, droppedExp, 0, deathMessage);
    }

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, int newExp, String deathMessage) {
        this(player, drops, droppedExp, newExp, 0, 0, deathMessage);
    }

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, int newExp, int newTotalExp, int newLevel, String deathMessage) {
        super(player, drops, droppedExp);
        this.newExp = newExp;
        this.newTotalExp = newTotalExp;
        this.newLevel = newLevel;
        this.deathMessage = deathMessage;
    }

    @Override public Player getEntity() { return (Player) entity; }
    public String getDeathMessage() { return deathMessage; }
    public int getNewExp() { return newExp; }
    public int getNewLevel() { return newLevel; }
    /**
     * Both keep flags stay false in this stub because it has no setters; Bukkit also starts them
     * false, but listeners can change them.
     */
    public boolean getKeepLevel() { return keepLevel; }
    public boolean getKeepInventory() { return keepInventory; }
}
