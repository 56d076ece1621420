/*
 * Puts a knocked-down arena player into a downed, revivable state and ends it by revive or by
 * bleed-out death. sendStatus builds a fake lying copy of the player from reflected server
 * packets, hides the real player from the others, seats them on a marker armor stand and spawns a
 * countdown hologram. Repeated calls to setReviveTime count down the bleed-out, and repeated calls
 * to setSneakTime count down a reviver's progress; either value reaching zero or below ends the
 * state. resetStatus tears everything down. sendUpdateStatus and resetStatus(Player) resend or
 * remove the fake body for a single viewer.
 */
package Revive;

import ActionBarAPI.ActionBar;

import Events.ArenaPlayerReviveDeathEvent;
import Events.ArenaPlayerReviveFinishEvent;
import Events.ArenaPlayerReviveStartEvent;
import Events.ArenaPlayerReviveStopEvent;

import TorbeDor.Hologram;

import TitleAPI.Title;

import Utils.Reflection;

import Zombies.GameArena;
import Zombies.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class RevivePlayer {
    /**
     * Reflected server classes, constructors and methods shared by every instance; they are looked
     * up once, by the first constructor call.
     */
    private static Class<?> craftPlayer, entityHuman, packetPlayOutEntityDestroy, packetPlayOutNamedEntitySpawn,
        packetBed, packetRelEntityMove, packet, blockPosition;
    private static Method getHandle;
    private static Constructor<?> constructBlockPosition, constructEntityDestroyPacket, constructNamedEntitySpawnPacket,
        constructBedPacket, constructRelEntityMovePacket;
    /**
     * Set after the lookup whether or not it threw, so the lookup is attempted only once per class
     * load.
     */
    private static boolean invoked;
    /**
     * Id of the fake lying body, derived in sendStatus; destroy packets use the same id to remove
     * it.
     */
    private int entityId;
    private Player player;
    private Player reviver;
    /**
     * location is where the body, hologram and armor stand are placed; respawnLocation is the
     * player's exact position when downed, used to teleport them back.
     */
    private Location location, respawnLocation;
    private Hologram hologram;
    /**
     * reviveTime is the remaining bleed-out and sneakTime the remaining revive progress;
     * defaultSneakTime keeps the configured value so that setReviveTime can restore sneakTime.
     */
    private double reviveTime, defaultSneakTime, sneakTime;
    private String entityName;
    private List<String> hologramStringList;
    /**
     * True from the end of sendStatus until revive, death or reset; both timer setters do nothing
     * while it is false.
     */
    private boolean active;
    private ArmorStand invisibleArmorStand;
    /**
     * Formats with one decimal, for example 12.345 becomes 12.3. Locales that use a decimal comma
     * produce "12,3", so callers replace the comma with a dot.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Whether a reviver is currently working on this player; it gates the start and stop events
     * and the revive title.
     */
    private boolean sneaking;
    private Title title;
    private ActionBar actionBar;

    /**
     * Second dot-separated part of the Bukkit version, for example "1.12.2-R0.1-SNAPSHOT" gives
     * "1.12.2", then "1#12#2", then 12. Dots are swapped for '#' because split takes a regex, in
     * which '.' matches any character.
     */
    private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

    public RevivePlayer(){
        if(!invoked){
            try {
                craftPlayer = Reflection.getCraftClass("entity.CraftPlayer");
                entityHuman = Reflection.getNMSClass("EntityHuman");
                packetPlayOutEntityDestroy = Reflection.getNMSClass("PacketPlayOutEntityDestroy");
                packetPlayOutNamedEntitySpawn = Reflection.getNMSClass("PacketPlayOutNamedEntitySpawn");
                packetBed = Reflection.getNMSClass("PacketPlayOutBed");
                packetRelEntityMove = Reflection.getNMSClass("PacketPlayOutEntity$PacketPlayOutRelEntityMove");
                packet = Reflection.getNMSClass("Packet");
                blockPosition = Reflection.getNMSClass("BlockPosition");
                constructEntityDestroyPacket = packetPlayOutEntityDestroy.getConstructor(int[].class);
                constructNamedEntitySpawnPacket = packetPlayOutNamedEntitySpawn.getConstructor(entityHuman);
                constructBedPacket = packetBed.getConstructor();
                constructBlockPosition = blockPosition.getConstructor(int.class, int.class, int.class);
                // Above version 8 the relative-move packet takes long deltas; at 8 and below it
                // takes byte deltas.
                constructRelEntityMovePacket = (versionId > 8 ?
                        packetRelEntityMove.getConstructor(int.class, long.class, long.class, long.class, boolean.class) :
                        packetRelEntityMove.getConstructor(int.class, byte.class, byte.class, byte.class, boolean.class));
                // getHandle turns a Bukkit player into the server player, whose playerConnection
                // field is used to send every packet in this class.
                getHandle = craftPlayer.getDeclaredMethod("getHandle");
            } catch (Exception e) {e.printStackTrace();}
            invoked = true;
        }
        this.title = new Title();
        this.actionBar = new ActionBar();
        // Read fresh from the config for each instance and kept as the default for later resets.
        sneakTime = Main.getInstance().getConfig().getDouble("Revive.SneakTime");
        defaultSneakTime = sneakTime;
    }

    public Player getPlayer(){return player;}

    public ArmorStand getInvisibleArmorStand(){return invisibleArmorStand;}

    /**
     * Called repeatedly with the remaining revive time. On the first call while not sneaking, it
     * shows the revive title to the downed player, records the reviver and fires the start event.
     * Every call rewrites the hologram with the time, and a time at or below zero completes the
     * revive.
     */
    public void setSneakTime(Player reviver, double time) {
        // The downed player must still be in an arena; otherwise the call is ignored.
        if(Main.getInstance().getConfiguration().getGameArena(player) == null) {return;}
        if(active) {
            if(!isSneaking()) {
                title.setTitle(Main.getInstance().getConfiguration().getMessage("ReviveTitle"));
                title.setFadeIn(5);
                title.setStay(100);
                title.setFadeOut(5);
                title.sendTimes(Arrays.asList(player));
                title.sendTitle(Arrays.asList(player));
                setSneaking(true);
                this.reviver = reviver;
                Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveStartEvent(player, reviver, Main.getInstance().getConfiguration().getGameArena(player)));
            }
            this.sneakTime = time;
            List<String> cleanLines = new ArrayList<>();
            int i = 1;
            for(String s : hologramStringList) {
                cleanLines.add(ChatColor.translateAlternateColorCodes('&', s).replace("%time%", decimalFormat.format(time).replace(",", ".")));
                // Hologram line indexes start at 1, matching the order of the configured lines.
                hologram.changeTexts(ChatColor.translateAlternateColorCodes('&', s).replace("%time%", decimalFormat.format(time).replace(",", ".")), i);
                i++;
            }
            hologram.setCleanLines(cleanLines);
            if(time <= 0) {
                // The no-argument reset passes revived=false, so the player is also removed from
                // the arena's revive list before the finish event fires.
                resetStatus();
                // 100 ticks of Speed with amplifier 1 (Speed II), ambient and without particles,
                // given only if the reviver has no speed effect already.
                if(!reviver.hasPotionEffect(PotionEffectType.SPEED)) {reviver.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1, true, false));}
                Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveFinishEvent(player, reviver, Main.getInstance().getConfiguration().getGameArena(player)));
                Main.getInstance().getConfiguration().getGameArena(player).sendMessage(Main.getInstance().getConfiguration().getMessage("Revived")
                        .replace("%displayName%", reviver.getDisplayName()).replace("%playerName%", reviver.getName()).replace("%revivedDisplayName%", player.getDisplayName()));
            }
        }
    }

    public double getSneakTime(){return sneakTime;}

    /**
     * Called repeatedly with the remaining bleed-out time. Every call first restores sneakTime to
     * its default, and if a reviver was active it resets the title, fires the stop event and
     * forgets the reviver, so any call here cancels revive progress.
     */
    public void setReviveTime(double value) {
        if(Main.getInstance().getConfiguration().getGameArena(player) == null) {return;}
        sneakTime = defaultSneakTime;
        if(isSneaking()) {
            title.sendReset(Arrays.asList(player));
            setSneaking(false);
            Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveStopEvent(player, reviver, Main.getInstance().getConfiguration().getGameArena(player)));
            reviver = null;
        }
        if(active) {
            this.reviveTime = value;
            List<String> cleanLines = new ArrayList<>();
            int i = 1;
            // The action bar shows the downed player the formatted bleed-out time.
            actionBar.setMessage(Main.getInstance().getConfiguration().getMessage("ReviveActionBar").replace("%time%", decimalFormat.format(value).replace(",", ".")));
            actionBar.send(player);
            for(String s : hologramStringList) {
                cleanLines.add(ChatColor.translateAlternateColorCodes('&', s).replace("%time%", decimalFormat.format(value).replace(",", ".")));
                hologram.changeTexts(ChatColor.translateAlternateColorCodes('&', s).replace("%time%", decimalFormat.format(value).replace(",", ".")), i);
                i++;
            }
            hologram.setCleanLines(cleanLines);
            // At zero or below, the death broadcast names the killer through entityName, which
            // sendStatus set from the entity's metadata.
            if(value <= 0) {
                Main.getInstance().getConfiguration().getGameArena(player).sendMessage(Main.getInstance().getConfiguration().getMessage("ReviveDead")
                        .replace("%displayName%", player.getDisplayName()).replace("%playerName%", player.getName()).replace("%name%", entityName));
                // Cleared before the teardown, so further timer calls are ignored.
                active = false;
                player.teleport(respawnLocation);
                try {
                    // One destroy packet for the fake id goes to every displayed player in the
                    // arena.
                    Object packetDestroy = constructEntityDestroyPacket.newInstance(new int[]{entityId});
                    Object handle, playerConnection;
                    for(Player p : Main.getInstance().getConfiguration().getGameArena(getPlayer()).getDisplayedPlayers()) {
                        handle = getHandle.invoke(p);
                        playerConnection = Reflection.getValue(handle, "playerConnection");
                        Reflection.getMethod(playerConnection, "sendPacket", packet).invoke(playerConnection, packetDestroy);
                    }
                } catch (Exception e) {e.printStackTrace();}
                hologram.destroy();
                Title deathTitle = new Title();
                deathTitle.setFadeIn(5);
                // The death title stays 50 ticks, with a 5-tick fade in and a 5-tick fade out.
                deathTitle.setStay(50);
                deathTitle.setFadeOut(5);
                deathTitle.setTitle(Main.getInstance().getConfiguration().getMessage("DeathTitle"));
                deathTitle.setSubTitle(Main.getInstance().getConfiguration().getMessage("DeathSubTitle"));
                deathTitle.sendTimes(Arrays.asList(player));
                deathTitle.sendTitle(Arrays.asList(player));
                deathTitle.sendSubTitle(Arrays.asList(player));
                Bukkit.getPluginManager().callEvent(new ArenaPlayerReviveDeathEvent(player, Main.getInstance().getConfiguration().getGameArena(player)));
                // The player is marked dead and only then removed from the revive list; both look
                // up the arena through the player, which is still in it here.
                Main.getInstance().getConfiguration().getGameArena(player).setDead(player);
                Main.getInstance().getConfiguration().getGameArena(player).removeRevivePlayer(player, false);
            }
        }
    }

    public double getReviveTime() {return reviveTime;}

    /**
     * entity is the killer; its first "ZombieName" metadata value is stored. player is stored
     * before the arena check so that the other methods can test arena membership later.
     */
    public RevivePlayer sendStatus(Player player, Entity entity) {
        if(entity != null) {entityName = entity.getMetadata("ZombieName").get(0).asString();}
        this.player = player;
        if(Main.getInstance().getConfiguration().getGameArena(player) == null) {
            return this;
        }
        respawnLocation = player.getLocation();
        // Places the body one block above the first solid block at or below the player's feet,
        // falling back to the player's own location when no solid block exists down to y 0.
        this.location = getLocation(player, 1);
        if(this.location == null) {
            this.location = player.getLocation();
        }
        // For example, entity id 250 gives -1250: a negative id distinct from the player's own.
        entityId = -player.getEntityId() - 1000;
        try {
            Object handle = getHandle.invoke(player);
            Object spawnPacket = constructNamedEntitySpawnPacket.newInstance(handle);
            // Overwriting field "a" gives the copied player packet the fake id, so it spawns a
            // second entity instead of the real player.
            Reflection.setValue(spawnPacket, "a", entityId);
            Object bedPacket = constructBedPacket.newInstance();
            Reflection.setValue(bedPacket, "a", entityId);
            // The bed packet names a position at y 0 under the body; the fake bed block sent to
            // each viewer below sits at that same position.
            Reflection.setValue(bedPacket, "b", constructBlockPosition.newInstance(location.getBlockX(), 0, location.getBlockZ()));
            // On newer versions (int) -60.8 is -60, cast to a byte; at version 8 and below the
            // vertical delta is 0. The byte arguments are widened to long by reflection where the
            // constructor takes longs.
            Object movePacket = constructRelEntityMovePacket.newInstance(entityId, (byte) 0, (byte) (int) ((versionId > 8) ? -60.8 : 0), (byte) 0, false);
            // Copy set to y 0, matching the bed packet's position.
            Location low = this.location.clone();
            low.setY(0);
            for(Player p : Main.getInstance().getConfiguration().getGameArena(player).getDisplayedPlayers()) {
                p.sendBlockChange(low, Material.BED_BLOCK, (byte) 0);
                Object conPlayer = getHandle.invoke(p);
                Object conn = Reflection.getValue(conPlayer, "playerConnection");
                Method method = Reflection.getMethod(conn, "sendPacket", packet);
                method.invoke(conn, spawnPacket);
                method.invoke(conn, bedPacket);
                method.invoke(conn, movePacket);
            }
        } catch (Exception e) {e.printStackTrace();}
        // Runs 10 ticks later and looks the arena up again, since the player may have left by
        // then; it hides the real player from every other displayed player.
        new BukkitRunnable(){
            @Override
            public void run() {
                GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(player);
                if(gameArena != null) {
                    for(Player p : gameArena.getDisplayedPlayers()) {
                        if(!player.equals(p)) {
                            p.hidePlayer(player);
                        }
                    }
                }
            }
        }.runTaskLater(Main.getInstance(), 10L);
        List<String> cleanLines = new ArrayList<>();
        // The first hologram text uses the raw configured time through String.valueOf, for example
        // 30.0 shows as "30.0", not through decimalFormat.
        hologramStringList = Main.getInstance().getConfig().getStringList("Revive.Hologram");
        for(String s : hologramStringList) {
            cleanLines.add(ChatColor.translateAlternateColorCodes('&', s).replace("%time%", String.valueOf(Main.getInstance().getConfig().getDouble("Revive.Time"))));
        }
        // The hologram floats 1.5 blocks above the body location.
        hologram = new Hologram(this.location.clone().add(0.0, 1.5, 0.0));
        hologram.setCleanLines(cleanLines);
        hologram.spawn();
        // An invisible marker armor stand without gravity, half a block below the body, carries
        // the player as a passenger and holds them in place; resetStatus removes it.
        invisibleArmorStand = this.location.getWorld().spawn(this.location.clone().add(0.0, -0.5, 0.0), ArmorStand.class);
        invisibleArmorStand.setMetadata("Unknown", new FixedMetadataValue(Main.getInstance(), "Unknown"));
        invisibleArmorStand.setMarker(true);
        invisibleArmorStand.setVisible(false);
        invisibleArmorStand.setGravity(false);
        invisibleArmorStand.setPassenger(player);
        player.getWorld().playSound(player.getLocation(), Sound.valueOf(Main.getInstance().getConfiguration().getSound("KnockedDown")), 1.0f, 1.0f);
        // The bleed-out starts from the configured time, and active is set last so the timer
        // setters stay inert until setup is done.
        this.reviveTime = Main.getInstance().getConfig().getDouble("Revive.Time");
        active = true;
        return this;
    }

    /**
     * Resends the fake body and bed to the given viewer only, building the spawn packet from the
     * downed player's handle; the hide task again covers every displayed player.
     */
    public RevivePlayer sendUpdateStatus(Player player) {
        try {
            Object handle = getHandle.invoke(this.player);
            Object spawnPacket = constructNamedEntitySpawnPacket.newInstance(handle);
            Reflection.setValue(spawnPacket, "a", entityId);
            Object bedPacket = constructBedPacket.newInstance();
            Reflection.setValue(bedPacket, "a", entityId);
            Reflection.setValue(bedPacket, "b", constructBlockPosition.newInstance(location.getBlockX(), 0, location.getBlockZ()));
            Object movePacket = constructRelEntityMovePacket.newInstance(entityId, (byte) 0, (byte) (int) ((versionId > 8) ? -60.8 : 0), (byte) 0, false);
            Location low = location.clone();
            low.setY(0);
            player.sendBlockChange(low, Material.BED_BLOCK, (byte) 0);
            Object conn = Reflection.getValue(getHandle.invoke(player), "playerConnection");
            Method method = Reflection.getMethod(conn, "sendPacket", packet);
            method.invoke(conn, spawnPacket);
            method.invoke(conn, bedPacket);
            method.invoke(conn, movePacket);
        } catch (Exception e) {e.printStackTrace();}
        new BukkitRunnable(){
            @Override
            public void run() {
                GameArena gameArena = Main.getInstance().getConfiguration().getGameArena(RevivePlayer.this.player);
                if(gameArena != null) {
                    for(Player p : gameArena.getDisplayedPlayers()) {
                        if(!RevivePlayer.this.player.equals(p)) {
                            p.hidePlayer(RevivePlayer.this.player);
                        }
                    }
                }
            }
        }.runTaskLater(Main.getInstance(), 10L);
        return this;
    }

    /**
     * Same as resetStatus(false): the player is also removed from the arena's revive list.
     */
    public RevivePlayer resetStatus(){return resetStatus(false);}

    /**
     * Sneaking is cleared even when inactive. When active, it removes the armor stand, shows the
     * real player again, strips invisibility, teleports back, destroys the fake body and the
     * hologram. revived=true skips removal from the revive list.
     */
    public RevivePlayer resetStatus(boolean revived) {
        if(Main.getInstance().getConfiguration().getGameArena(player) == null) {
            return this;
        }
        if(isSneaking()) {
            title.sendReset(Arrays.asList(player));
            setSneaking(false);
        }
        if(active) {
            invisibleArmorStand.remove();
            active = false;
            for(Player p : Main.getInstance().getConfiguration().getGameArena(player).getDisplayedPlayers()) {
                if(!p.equals(player)) {
                    p.showPlayer(player);
                }
            }
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
            player.teleport(respawnLocation);
            try {
                Object packetDestroy = constructEntityDestroyPacket.newInstance(new int[]{entityId});
                Object handle, playerConnection;
                for(Player p : Main.getInstance().getConfiguration().getGameArena(getPlayer()).getDisplayedPlayers()) {
                    handle = getHandle.invoke(p);
                    playerConnection = Reflection.getValue(handle, "playerConnection");
                    Reflection.getMethod(playerConnection, "sendPacket", packet).invoke(playerConnection, packetDestroy);
                }
            } catch (Exception e) {e.printStackTrace();}
            hologram.destroy();
            if(!revived) {
                Main.getInstance().getConfiguration().getGameArena(player).removeRevivePlayer(player, false);
            }
        }
        return this;
    }

    /**
     * Sends only the destroy packet for the fake body to one player and leaves all state
     * unchanged.
     */
    public RevivePlayer resetStatus(Player joined) {
        if(Main.getInstance().getConfiguration().getGameArena(player) == null) {
            return this;
        }
        if(active) {
            try {
                Object packetDestroy = constructEntityDestroyPacket.newInstance(new int[]{entityId});
                Object handle = getHandle.invoke(joined);
                Object playerConnection = Reflection.getValue(handle, "playerConnection");
                Reflection.getMethod(playerConnection, "sendPacket", packet).invoke(playerConnection, packetDestroy);
            } catch (Exception e) {e.printStackTrace();}
        }
        return this;
    }

    public boolean isSneaking(){return sneaking;}

    /**
     * Returns this so calls can be chained.
     */
    public RevivePlayer setSneaking(boolean value){sneaking = value; return this;}

    public Location getLocation(){return location;}

    public Hologram getHologram(){return hologram;}

    /**
     * Scans down from the player's block y to 0 inclusive at the player's x and z. For example,
     * standing at y 64.0 on a solid block at 63: i=64 is air, 63 is solid, so with y=1 it returns
     * y 64. Below 0, or with nothing solid, it returns null.
     */
    private Location getLocation(Player player, int y) {
        Location playerLoc = player.getLocation();
        if(playerLoc.getBlockY() < 0) {return null;}
        for(int i = playerLoc.getBlockY(); i >= 0; i--){
            Block block = playerLoc.getWorld().getBlockAt(playerLoc.getBlockX(), i, playerLoc.getBlockZ());
            if(block.getType().isSolid()){
                return new Location(playerLoc.getWorld(), playerLoc.getX(), i + y, playerLoc.getZ());
            }
        }
        return null;
    }
}
