// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.CraftWorld: a flat world (stone to y=64) with its blocks, saved as text.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.WorldServer;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLightningStrike;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.metadata.MetadataStore;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftWorld implements World {
    private static final int SURFACE = 64;
    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final WorldServer world;
    /** Blocks that differ from the flat default, as id << 4 | data. */
    private final Map<Long, Integer> blocks = new HashMap<Long, Integer>();
    private final Map<Long, String[]> signs = new HashMap<Long, String[]>();
    private final Map<Long, CraftInventory> chests = new HashMap<Long, CraftInventory>();
    private final Map<Long, MetadataStore> blockMetadata = new HashMap<Long, MetadataStore>();
    private final MetadataStore metadata = new MetadataStore();
    private final Map<String, String> gameRules = new LinkedHashMap<String, String>();
    private double spawnX = 0.5, spawnY = SURFACE + 1, spawnZ = 0.5;
    private float spawnYaw, spawnPitch;
    private long time;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = new WorldServer(this);
        for (String rule : new String[] {"doDaylightCycle=true", "doMobSpawning=true", "doFireTick=true", "keepInventory=false",
                "mobGriefing=true", "naturalRegeneration=true", "doMobLoot=true", "doTileDrops=true", "announceAdvancements=true"}) {
            gameRules.put(rule.split("=")[0], rule.split("=")[1]);
        }
    }

    public WorldServer getHandle() { return world; }
    public String getName() { return name; }
    public File getWorldFolder() { return new File(server.getWorldContainer(), name); }

    // Blocks
    private static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF; }

    /** {id, data} at a position: stored, else stone up to y=64 and air above. */
    public int[] getRaw(int x, int y, int z) {
        Integer raw = blocks.get(key(x, y, z));
        if (raw == null) return new int[] {y >= 0 && y <= SURFACE ? Material.STONE.getId() : 0, 0};
        return new int[] {raw >> 4, raw & 15};
    }

    public void setRaw(int x, int y, int z, int id, int data) {
        long key = key(x, y, z);
        boolean flat = data == 0 && id == (y >= 0 && y <= SURFACE ? Material.STONE.getId() : 0);
        if (flat) blocks.remove(key);
        else blocks.put(key, id << 4 | data & 15);
        if (id != Material.SIGN_POST.getId() && id != Material.WALL_SIGN.getId()) signs.remove(key);
        if (id != Material.CHEST.getId() && id != Material.TRAPPED_CHEST.getId()) chests.remove(key);
    }

    public String[] getSignLines(int x, int y, int z) {
        String[] lines = signs.get(key(x, y, z));
        return lines == null ? new String[] {"", "", "", ""} : lines;
    }

    public void setSignLines(int x, int y, int z, String[] lines) { signs.put(key(x, y, z), lines.clone()); }

    /** The inventory of the chest at a position (one per chest block, kept while the chest stands). */
    public Inventory chestInventory(int x, int y, int z) {
        CraftInventory inventory = chests.get(key(x, y, z));
        if (inventory == null) chests.put(key(x, y, z), inventory = new CraftInventory((InventoryHolder) getBlockAt(x, y, z).getState(), InventoryType.CHEST, 27, "Chest"));
        return inventory;
    }

    public MetadataStore blockMetadata(int x, int y, int z) {
        MetadataStore store = blockMetadata.get(key(x, y, z));
        if (store == null) blockMetadata.put(key(x, y, z), store = new MetadataStore());
        return store;
    }

    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }
    public Chunk getChunkAt(Location location) { return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4); }

    /** The chunks of the spawn and of every entity. */
    public Chunk[] getLoadedChunks() {
        Set<Chunk> chunks = new LinkedHashSet<Chunk>();
        // Only the spawn chunk and the chunks that hold entities count as loaded, whereas
        // CraftBukkit returns every chunk the server has loaded; a block changed elsewhere leaves
        // no chunk listed.
        chunks.add(getChunkAt(getSpawnLocation()));
        for (org.bukkit.entity.Entity e : getEntities()) chunks.add(getChunkAt(e.getLocation()));
        return chunks.toArray(new Chunk[0]);
    }

    // Entities
    public <T extends org.bukkit.entity.Entity> T addEntity(Entity entity, SpawnReason reason) {
        world.addEntity(entity, reason);
        @SuppressWarnings("unchecked")
        T result = (T) entity.getBukkitEntity();
        return result;
    }

    public <T extends org.bukkit.entity.Entity> T spawn(Location location, Class<T> clazz) {
        if (location == null || clazz == null) throw new IllegalArgumentException("Location or entity class cannot be null");
        Entity entity = CraftEntity.createHandle(world, clazz);
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        return clazz.cast(addEntity(entity, SpawnReason.CUSTOM));
    }

    public List<org.bukkit.entity.Entity> getEntities() {
        List<org.bukkit.entity.Entity> list = new ArrayList<org.bukkit.entity.Entity>();
        for (Entity e : world.entityList) if (!e.dead) list.add(e.getBukkitEntity());
        return list;
    }

    public <T extends org.bukkit.entity.Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (org.bukkit.entity.Entity e : getEntities()) if (cls.isInstance(e)) list.add(cls.cast(e));
        return list;
    }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<Player>();
        for (Entity e : world.entityList) if (e instanceof EntityPlayer && !e.dead) list.add((Player) e.getBukkitEntity());
        return list;
    }

    /** Entities whose box overlaps the box of half-sizes x, y, z around the location. */
    public Collection<org.bukkit.entity.Entity> getNearbyEntities(Location l, double x, double y, double z) {
        List<org.bukkit.entity.Entity> list = new ArrayList<org.bukkit.entity.Entity>();
        for (Entity e : world.entityList) {
            if (!e.dead && e.intersects(l.getX() - x, l.getY() - y, l.getZ() - z, l.getX() + x, l.getY() + y, l.getZ() + z)) list.add(e.getBukkitEntity());
        }
        return list;
    }

    public LightningStrike strikeLightningEffect(Location loc) {
        tell(loc, "lightning at " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
        // The bolt is built but never added to the world's entity list, so getEntities does not
        // see it; CraftBukkit spawns the effect bolt into the world.
        Entity bolt = new Entity(world, LightningStrike.class);
        bolt.setPosition(loc.getX(), loc.getY(), loc.getZ());
        return new CraftLightningStrike(bolt, true);
    }

    /** Prints a line for every player of this world within 64 blocks. */
    private void tell(Location loc, String line) {
        for (Player p : getPlayers()) if (p.getLocation().distanceSquared(loc) <= 64 * 64) ((CraftPlayer) p).getHandle().print(line);
    }

    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) { return explode(null, x, y, z, power, setFire, breakBlocks); }

    /**
     * An explosion: blocks within the power's radius break (when asked), living entities within twice the power take
     * the vanilla falloff damage; an entity source goes through EntityExplodeEvent first.
     */
    public boolean explode(org.bukkit.entity.Entity source, double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        Location center = new Location(this, x, y, z);
        List<Block> broken = new ArrayList<Block>();
        // Blocks break in a plain sphere of radius power and setFire is ignored; vanilla casts
        // rays that stop at blast-resistant blocks and, with setFire, lights fires.
        if (breakBlocks) {
            int r = (int) Math.ceil(power);
            for (int bx = -r; bx <= r; bx++) for (int by = -r; by <= r; by++) for (int bz = -r; bz <= r; bz++) {
                Block b = getBlockAt(center.getBlockX() + bx, center.getBlockY() + by, center.getBlockZ() + bz);
                if (b.getType() != Material.AIR && b.getType() != Material.BEDROCK && b.getLocation().add(0.5, 0.5, 0.5).distance(center) <= power) broken.add(b);
            }
        }
        // A blast without a source fires no event here, where CraftBukkit fires a
        // BlockExplodeEvent.
        if (source != null) {
            EntityExplodeEvent event = new EntityExplodeEvent(source, center, broken, 1.0F / power);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
        }
        for (Block b : broken) b.setType(Material.AIR);
        tell(center, "explosion at " + center.getBlockX() + " " + center.getBlockY() + " " + center.getBlockZ());
        double reach = power * 2.0;
        // Entities only take damage here; vanilla explosions also push them away from the centre.
        for (Entity e : new ArrayList<Entity>(world.entityList)) {
            if (!(e instanceof EntityLiving) || e.dead || e.getBukkitEntity() == source) continue;
            double distance = Math.sqrt((e.locX - x) * (e.locX - x) + (e.locY - y) * (e.locY - y) + (e.locZ - z) * (e.locZ - z)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            double damage = (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            ((CraftLivingEntity) e.getBukkitEntity()).hurt(source, source == null ? DamageCause.BLOCK_EXPLOSION : DamageCause.ENTITY_EXPLOSION, damage);
        }
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { playSound(location, sound == null ? null : sound.name(), volume, pitch); }

    public void playSound(Location location, String sound, float volume, float pitch) {
        if (location == null || sound == null) return;
        double range = Math.max(16, 16 * volume);
        for (Player p : getPlayers()) if (p.getLocation().distanceSquared(location) <= range * range) p.playSound(location, sound, volume, pitch);
    }

    // World state
    public Location getSpawnLocation() { return new Location(this, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch); }

    public long getTime() { return time % 24000; }
    /**
     * Moves to the given time of the current day, so it can go backward: at time 30000,
     * setTime(1000) stores 25000. CraftBukkit only moves forward, adding the non-negative margin
     * to the full time, which gives 49000 in that case.
     */
    public void setTime(long time) { this.time = this.time - getTime() + (time % 24000 + 24000) % 24000; }

    public boolean setGameRuleValue(String rule, String value) {
        // Only the nine rules seeded in the constructor, or rules read by load, are accepted;
        // CraftBukkit also accepts the game's other rules, such as commandBlockOutput, which
        // return false here.
        if (rule == null || value == null || !gameRules.containsKey(rule)) return false;
        gameRules.put(rule, value);
        return true;
    }

    public void setMetadata(String key, MetadataValue value) { metadata.set(key, value); }
    public List<MetadataValue> getMetadata(String key) { return metadata.get(key); }
    public boolean hasMetadata(String key) { return metadata.has(key); }
    public void removeMetadata(String key, Plugin plugin) { metadata.remove(key, plugin); }

    /** One tick: the clock and every entity. */
    public void tick() {
        if ("true".equals(gameRules.get("doDaylightCycle"))) time++;
        world.tickEntities();
    }

    // Saving: <world container>/<name>/world.txt, one fact a line.
    private File file() { return new File(getWorldFolder(), "world.txt"); }

    public void save() {
        getWorldFolder().mkdirs();
        try {
            // Chest inventories are not written, so their contents do not survive a save and load,
            // unlike chest contents in a CraftBukkit world.
            PrintWriter out = new PrintWriter(file(), "UTF-8");
            out.println("# stand-in world: blocks that differ from the flat default (stone up to y=" + SURFACE + ")");
            out.println(String.format(Locale.ROOT, "spawn %s %s %s %s %s", spawnX, spawnY, spawnZ, spawnYaw, spawnPitch));
            out.println("time " + time);
            for (Map.Entry<String, String> rule : gameRules.entrySet()) out.println("rule " + rule.getKey() + " " + rule.getValue());
            for (Map.Entry<Long, Integer> b : blocks.entrySet()) {
                int[] p = unkey(b.getKey());
                out.println("block " + p[0] + " " + p[1] + " " + p[2] + " " + (b.getValue() >> 4) + " " + (b.getValue() & 15));
            }
            for (Map.Entry<Long, String[]> s : signs.entrySet()) {
                int[] p = unkey(s.getKey());
                out.println("sign " + p[0] + " " + p[1] + " " + p[2] + " " + String.join("\t", s.getValue()));
            }
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save world " + name, e);
        }
    }

    private static int[] unkey(long key) {
        int x = (int) (key >> 38), z = (int) (key << 26 >> 38), y = (int) (key & 0xFFF);
        return new int[] {x, y > 2047 ? y - 4096 : y, z};
    }

    /** Reads the saved file when the folder has one. */
    public void load() {
        if (!file().isFile()) return;
        try {
            for (String line : Files.readAllLines(file().toPath(), StandardCharsets.UTF_8)) {
                String[] w = line.split(" ", 5);
                if (w[0].equals("spawn")) {
                    spawnX = Double.parseDouble(w[1]);
                    spawnY = Double.parseDouble(w[2]);
                    spawnZ = Double.parseDouble(w[3]);
                    String[] rest = w[4].split(" ");
                    spawnYaw = Float.parseFloat(rest[0]);
                    spawnPitch = Float.parseFloat(rest[1]);
                } else if (w[0].equals("time")) {
                    time = Long.parseLong(w[1]);
                } else if (w[0].equals("rule")) {
                    gameRules.put(w[1], w[2]);
                } else if (w[0].equals("block")) {
                    String[] rest = w[4].split(" ");
                    setRaw(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(rest[0]), Integer.parseInt(rest[1]));
                } else if (w[0].equals("sign")) {
                    String[] lines = (w.length > 4 ? w[4] : "").split("\t", -1);
                    setSignLines(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), java.util.Arrays.copyOf(lines, 4));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load world " + name, e);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof CraftWorld && ((CraftWorld) o).uid.equals(uid); }
    @Override public int hashCode() { return uid.hashCode(); }
    @Override public String toString() { return "CraftWorld{name=" + name + "}"; }
}
