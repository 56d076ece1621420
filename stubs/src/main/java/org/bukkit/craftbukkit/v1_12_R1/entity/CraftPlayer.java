// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer: a connected player.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.ChatComponentText;
import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer extends CraftLivingEntity implements Player {
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventory crafting = new CraftInventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final Set<UUID> hidden = new HashSet<UUID>();
    /** Fake blocks sent with sendBlockChange, by "x y z". */
    public final Map<String, String> blockChanges = new LinkedHashMap<String, String>();
    private CraftInventoryView openView;
    private ItemStack cursor;
    private String displayName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level, foodLevel = 20;
    private float exp;
    private boolean allowFlight, flying, sneaking;
    private Location compassTarget;
    private Scoreboard scoreboard;
    public String lastSound = "";

    public CraftPlayer(EntityPlayer entity) {
        super(entity);
        entity.setBukkitEntity(this);
        displayName = entity.getName();
        scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    public EntityPlayer getHandle() { return (EntityPlayer) entity; }

    // Identity and rights
    public String getName() { return getHandle().getName(); }
    @Override public UUID getUniqueId() { return getHandle().getProfileId(); }
    public String getDisplayName() { return displayName; }
    public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }
    public Player getPlayer() { return isOnline() ? this : null; }
    @Override public boolean isOp() { return server.isOp(getUniqueId()); }

    /** Explicit grants first; anything else by the node's declared default (operators only when undeclared). */
    @Override
    public boolean hasPermission(String name) {
        Boolean value = permissions.get(name.toLowerCase());
        return value != null ? value : server.hasDefaultPermission(name, isOp());
    }

    @Override public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, this, permissions); }

    // What the client receives
    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        for (String line : message.split("\n")) getHandle().playerConnection.sendPacket(new PacketPlayOutChat(new ChatComponentText(line), ChatMessageType.SYSTEM));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { playSound(location, sound == null ? null : sound.name(), volume, pitch); }

    /**
     * Nothing reaches the client: volume and pitch are ignored and only the name is kept in
     * lastSound and printed, where CraftBukkit sends a sound packet.
     */
    public void playSound(Location location, String sound, float volume, float pitch) {
        if (location == null || sound == null) return;
        lastSound = sound;
        getHandle().print("sound " + sound);
    }

    public void sendBlockChange(Location loc, Material material, byte data) { sendBlockChange(loc, material.getId(), data); }

    /**
     * No packet is sent, unlike CraftBukkit; the change is kept in blockChanges, a later change at
     * the same block replacing the earlier one, and printed.
     */
    public void sendBlockChange(Location loc, int material, byte data) {
        String at = loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
        String block = Material.getMaterial(material) + ":" + data;
        blockChanges.put(at, block);
        getHandle().print("block change at " + at + " to " + block);
    }

    /**
     * Only records the UUID, where CraftBukkit also removes the player from this client's view.
     */
    public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }
    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    public Scoreboard getScoreboard() { return scoreboard; }

    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) throw new IllegalArgumentException("Scoreboard cannot be null");
        this.scoreboard = scoreboard;
    }

    // Inventory
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView != null ? openView : new CraftInventoryView(this, crafting, inventory, InventoryType.CRAFTING); }
    public boolean hasOpenInventory() { return openView != null; }

    public InventoryView openInventory(Inventory inv) {
        if (openView != null) closeInventory();
        CraftInventoryView view = new CraftInventoryView(this, inv, inventory, inv.getType());
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        inv.getViewers().add(this);
        getHandle().print("opens inventory \"" + inv.getTitle() + "\" (" + inv.getSize() + " slots)");
        return view;
    }

    public void closeInventory() {
        if (openView == null) return;
        CraftInventoryView view = openView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        if (openView == view) openView = null;
        getHandle().print("closes inventory \"" + view.getTitle() + "\"");
    }

    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR) : cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType() == Material.AIR ? null : item.clone(); }

    @Override
    public void setGear(EquipmentSlot slot, ItemStack item) {
        int[] slots = {inventory.getHeldItemSlot(), 40, 36, 37, 38, 39};
        inventory.setItem(slots[slot.ordinal()], item);
    }

    // State
    public GameMode getGameMode() { return gameMode; }

    /**
     * No PlayerGameModeChangeEvent is fired, so plugins can't cancel the change as they can in
     * CraftBukkit.
     */
    public void setGameMode(GameMode mode) {
        if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
        gameMode = mode;
        if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) allowFlight = true;
        else allowFlight = flying = false;
    }

    @Override protected boolean takesDamage() { return gameMode == GameMode.SURVIVAL || gameMode == GameMode.ADVENTURE; }
    @Override public double getEyeHeight() { return sneaking ? 1.54 : 1.62; }
    public void setCompassTarget(Location loc) { compassTarget = loc; }
    public Location getCompassTarget() { return compassTarget != null ? compassTarget : getWorld().getSpawnLocation(); }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int value) { foodLevel = value; }
    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean flight) {
        if (!flight) flying = false;
        allowFlight = flight;
    }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (isDead() || location == null || location.getWorld() == null) return false;
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        moveTo(event.getTo());
        return true;
    }

    /** Death: PlayerDeathEvent, the message to all, then an immediate respawn (PlayerRespawnEvent) at full health. */
    @Override
    protected void die() {
        getHandle().health = 0;
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item.clone());
        // The death message is always the name plus "died" and the event gives no experience,
        // where CraftBukkit takes both from the game.
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, getName() + " died");
        server.getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) server.broadcastMessage(event.getDeathMessage());
        // The drops are never spawned in the world here; unless kept, the inventory is just
        // emptied.
        if (!event.getKeepInventory()) inventory.clear();
        if (!event.getKeepLevel()) {
            level = event.getNewLevel();
            exp = event.getNewExp();
        }
        closeInventory();
        leaveVehicle();
        // The respawn point is the first world's spawn with no bed check, and in the game the
        // player stays on the death screen until the client asks to respawn.
        PlayerRespawnEvent respawn = new PlayerRespawnEvent(this, server.getWorlds().get(0).getSpawnLocation(), false);
        server.getPluginManager().callEvent(respawn);
        getHandle().health = getMaxHealth();
        getHandle().fireTicks = 0;
        getHandle().effects.clear();
        foodLevel = 20;
        moveTo(respawn.getRespawnLocation());
        getHandle().print("respawned at " + respawn.getRespawnLocation().getBlockX() + " " + respawn.getRespawnLocation().getBlockY() + " "
                + respawn.getRespawnLocation().getBlockZ());
    }

    /** Who this player does not see, for the console. */
    public Set<UUID> hiddenPlayers() { return hidden; }

    /** As CraftBukkit: the same UUID and, against another online player object, the same entity id (a reconnect is a new one). */
    @Override public boolean equals(Object obj) {
        return obj instanceof OfflinePlayer && ((OfflinePlayer) obj).getUniqueId().equals(getUniqueId())
                && (!(obj instanceof CraftPlayer) || ((CraftPlayer) obj).getEntityId() == getEntityId());
    }
    @Override public int hashCode() { return getUniqueId().hashCode(); }
    @Override public String toString() { return "CraftPlayer{name=" + getName() + "}"; }
}
