// Stand-in console: one typed line is one action of a player or of the server (see help()).
package standin;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityItem;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandException;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Console {
    private final CraftServer server;
    private final PrintStream out;

    public Console(CraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
        server.setOutput(out);
    }

    public static String help() {
        return "lines: join <name> [op] | quit <name> | <name> /<command> | <name> say <text> | <name> right|left [x y z]"
                + " | <name> hit <entityId> | <name> hurt <entityId> [damage] | <name> slot <0-8> | <name> sneak|unsneak"
                + " | <name> move <x y z> [yaw pitch] [world] | <name> look <yaw pitch> | <name> click <slot> | <name> close | <name> swap | <name> drop"
                + " | <name> break <x y z> | <name> place <x y z> <MATERIAL> | <name> sign <x y z> <l1|l2|l3|l4> | <name> perm <node> [false]"
                + " | /<console command> | tick <n> | block <world> <x y z> [MATERIAL[:data]] | entities [world] | show <name>"
                + " | papi|mvdw <name> <text> (placeholders resolved) | ping | stop";
    }

    /** Runs one typed line; what it causes is printed as it happens. */
    public void execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            run(line, line.split(" +"));
        } catch (RuntimeException e) {
            out.println("error: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        server.flush();
    }

    private void run(String line, String[] w) {
        if (line.startsWith("/")) {
            try {
                server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            } catch (CommandException e) {
                e.printStackTrace();
                out.println("error: " + e.getMessage());
            }
            return;
        }
        switch (w[0]) {
        case "join":
            server.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
            return;
        case "quit":
            server.quit(player(w[1]));
            return;
        case "tick":
            server.tick(Integer.parseInt(w[1]));
            out.println("tick " + server.getCurrentTick());
            return;
        case "block":
            block(w);
            return;
        case "entities":
            for (World world : server.getWorlds()) {
                if (w.length > 1 && !world.getName().equalsIgnoreCase(w[1])) continue;
                for (Entity e : world.getEntities()) out.println(describe(e));
            }
            return;
        case "show":
            show(player(w[1]));
            return;
        case "papi":
            out.println(me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player(w[1]), line.split(" +", 3)[2]));
            return;
        case "mvdw":
            out.println(be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(player(w[1]), line.split(" +", 3)[2]));
            return;
        case "ping":
            ServerListPingEvent ping = new ServerListPingEvent(InetAddress.getLoopbackAddress(), server.getMotd(), server.getOnlinePlayers().size(), server.getMaxPlayers());
            call(ping);
            out.println("motd: " + ChatColor.stripColor(ping.getMotd()) + " | players " + ping.getNumPlayers() + "/" + ping.getMaxPlayers());
            return;
        case "stop":
            server.shutdown();
            return;
        case "help":
            out.println(help());
            return;
        default:
            if (w.length < 2) throw new IllegalArgumentException("unknown line; " + help());
            act(player(w[0]), line.substring(w[0].length()).trim(), w);
        }
    }

    private void act(CraftPlayer p, String rest, String[] w) {
        if (rest.startsWith("/")) {
            server.chat(p, rest);
            return;
        }
        switch (w[1]) {
        case "say":
            server.chat(p, rest.substring(3).trim());
            return;
        case "right":
        case "left":
            interact(p, w[1].equals("right"), w.length >= 5 ? block(p.getWorld(), w, 2) : null);
            return;
        case "hit": {
            Entity target = entity(Integer.parseInt(w[2]));
            if (!(target instanceof CraftLivingEntity)) throw new IllegalArgumentException("#" + w[2] + " cannot be hit");
            ((CraftLivingEntity) target).hurt(p, DamageCause.ENTITY_ATTACK, attackDamage(p.getInventory().getItemInMainHand()));
            return;
        }
        case "hurt":
            p.hurt(entity(Integer.parseInt(w[2])), DamageCause.ENTITY_ATTACK, w.length > 3 ? Double.parseDouble(w[3]) : 3.0);
            return;
        case "slot": {
            int slot = Integer.parseInt(w[2]);
            PlayerItemHeldEvent event = new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), slot);
            if (!call(event)) p.getInventory().setHeldItemSlot(slot);
            return;
        }
        case "sneak":
        case "unsneak":
            if (!call(new PlayerToggleSneakEvent(p, w[1].equals("sneak")))) p.setSneaking(w[1].equals("sneak"));
            return;
        case "move": {
            Location from = p.getLocation();
            World world = w.length == 6 || w.length == 8 ? world(w[w.length - 1]) : p.getWorld();
            float yaw = w.length >= 7 ? Float.parseFloat(w[5]) : from.getYaw(), pitch = w.length >= 7 ? Float.parseFloat(w[6]) : from.getPitch();
            walk(p, new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch));
            return;
        }
        case "look": {
            Location to = p.getLocation();
            to.setYaw(Float.parseFloat(w[2]));
            to.setPitch(Float.parseFloat(w[3]));
            walk(p, to);
            return;
        }
        case "click":
            click(p, Integer.parseInt(w[2]));
            return;
        case "close":
            p.closeInventory();
            return;
        case "drop": {
            int slot = p.getInventory().getHeldItemSlot();
            ItemStack held = p.getInventory().getItem(slot);
            if (held == null) return;
            Location at = p.getLocation();
            // The whole held stack leaves the inventory and lands at the player's feet, whereas
            // the drop key in the game throws a single item of the stack.
            EntityItem item = new EntityItem(((CraftWorld) p.getWorld()).getHandle(), at.getX(), at.getY(), at.getZ(), CraftItemStack.asNMSCopy(held));
            if (call(new PlayerDropItemEvent(p, (Item) item.getBukkitEntity()))) return;
            p.getInventory().setItem(slot, null);
            ((CraftWorld) p.getWorld()).getHandle().addEntity(item);
            return;
        }
        case "swap": {
            ItemStack main = p.getInventory().getItem(p.getInventory().getHeldItemSlot()), off = p.getInventory().getItem(40);
            PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(p, off, main);
            if (!call(event)) {
                p.getInventory().setItemInMainHand(event.getMainHandItem());
                p.getInventory().setItemInOffHand(event.getOffHandItem());
            }
            return;
        }
        case "break": {
            Block block = block(p.getWorld(), w, 2);
            // The block just turns to air: unlike a survival break in the game, no items or
            // experience drop and the held tool takes no wear.
            if (!call(new BlockBreakEvent(block, p))) block.setType(Material.AIR);
            return;
        }
        case "place": {
            Block block = block(p.getWorld(), w, 2);
            Material material = material(w[5]);
            BlockState replaced = block.getState();
            block.setType(material);
            // The event gets a fresh one-item stack of the material and canBuild true, and the
            // held item is never used up, whereas the game passes the real held stack, works out
            // canBuild (spawn protection, for one) and takes one item in survival.
            BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), new ItemStack(material), p, true, EquipmentSlot.HAND);
            if (call(event) || !event.canBuild()) replaced.update(true);
            return;
        }
        case "sign": {
            Block block = block(p.getWorld(), w, 2);
            if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) block.setType(Material.SIGN_POST);
            String text = rest.split(" +", 5).length > 4 ? rest.split(" +", 5)[4] : "";
            String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
            SignChangeEvent event = new SignChangeEvent(block, p, lines);
            if (!call(event)) ((CraftWorld) block.getWorld()).setSignLines(block.getX(), block.getY(), block.getZ(), event.getLines());
            return;
        }
        case "perm":
            p.addAttachment(null).setPermission(w[2], w.length < 4 || !w[3].equalsIgnoreCase("false"));
            return;
        default:
            throw new IllegalArgumentException("unknown line; " + help());
        }
    }

    /** A click as the client sends it; right-clicking the air with an empty hand sends nothing. */
    private void interact(CraftPlayer p, boolean right, Block block) {
        ItemStack item = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        if (right && block == null && item == null) return;
        Action action = right ? (block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK) : (block == null ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK);
        // The clicked face is always UP and the hand always the main hand, whatever side of the
        // block the game would report.
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, item, block, block == null ? null : BlockFace.UP, EquipmentSlot.HAND);
        call(event);
        // Only chests and trapped chests open here; a right click never places the held block or
        // opens other containers such as furnaces, as it would in the game.
        if (right && block != null && event.useInteractedBlock() != Event.Result.DENY
                && (block.getType() == Material.CHEST || block.getType() == Material.TRAPPED_CHEST)) {
            p.openInventory(((CraftWorld) block.getWorld()).chestInventory(block.getX(), block.getY(), block.getZ()));
        }
    }

    /** Walks (no teleport event): PlayerMoveEvent, then the new place; a riding player stays put. */
    private void walk(CraftPlayer p, Location to) {
        if (p.isInsideVehicle()) throw new IllegalArgumentException(p.getName() + " rides #" + p.getVehicle().getEntityId() + " and cannot move");
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        if (!call(event)) p.moveTo(event.getTo());
    }

    /** A left click on a slot of the open view: the slot's item and the cursor's swap unless the click is cancelled. */
    private void click(CraftPlayer p, int raw) {
        InventoryView view = p.getOpenInventory();
        int top = view.getTopInventory().getSize();
        InventoryType.SlotType type;
        if (raw < 0) type = InventoryType.SlotType.OUTSIDE;
        else if (view.getType() == InventoryType.CRAFTING && raw < 9) type = raw == 0 ? InventoryType.SlotType.RESULT : raw < 5 ? InventoryType.SlotType.CRAFTING : InventoryType.SlotType.ARMOR;
        else if (raw >= top && view.convertSlot(raw) < 9) type = InventoryType.SlotType.QUICKBAR;
        else type = InventoryType.SlotType.CONTAINER;
        ItemStack current = raw < 0 ? null : view.getItem(raw), cursor = p.getItemOnCursor().getType() == Material.AIR ? null : p.getItemOnCursor();
        // A left click with an item on the cursor always swaps, so two stacks of the same item are
        // never merged as they are in the game, and no stack size limit is checked.
        InventoryAction action = current == null ? cursor == null ? InventoryAction.NOTHING : InventoryAction.PLACE_ALL
                : cursor == null ? InventoryAction.PICKUP_ALL : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent event = new InventoryClickEvent(view, type, raw < 0 ? InventoryView.OUTSIDE : raw, ClickType.LEFT, action);
        boolean cancelled = call(event);
        if (!cancelled && raw >= 0 && p.getOpenInventory() == view) {
            ItemStack slotItem = view.getItem(raw) == null ? null : view.getItem(raw).clone();
            view.setItem(raw, cursor);
            p.setItemOnCursor(slotItem);
        }
        out.println(p.getName() + " clicked slot " + raw + " (" + CraftItemStack.describe(current) + ")" + (cancelled ? ", cancelled" : ""));
    }

    /**
     * Base damage of the held item alone: unlike the game, enchantments such as Sharpness,
     * critical hits and the attack cooldown never change it, so a diamond sword always deals 7 and
     * an empty hand 1.
     */
    private static double attackDamage(ItemStack item) {
        switch (item.getType()) {
        case WOOD_SWORD: case GOLD_SWORD: return 4;
        case STONE_SWORD: return 5;
        case IRON_SWORD: return 6;
        case DIAMOND_SWORD: return 7;
        case WOOD_AXE: case GOLD_AXE: return 7;
        case STONE_AXE: case IRON_AXE: case DIAMOND_AXE: return 9;
        default: return 1;
        }
    }

    private void block(String[] w) {
        Block block = block(world(w[1]), w, 2);
        if (w.length > 5) {
            String[] spec = w[5].split(":");
            block.setTypeIdAndData(material(spec[0]).getId(), spec.length > 1 ? Byte.parseByte(spec[1]) : 0, true);
        }
        StringBuilder line = new StringBuilder().append(block.getWorld().getName()).append(' ').append(block.getX()).append(' ').append(block.getY())
                .append(' ').append(block.getZ()).append(" = ").append(block.getType()).append(':').append(block.getData());
        BlockState state = block.getState();
        if (state instanceof Sign) line.append(" \"").append(ChatColor.stripColor(String.join("|", ((Sign) state).getLines()))).append('"');
        out.println(line);
    }

    private void show(CraftPlayer p) {
        EntityPlayer h = p.getHandle();
        Location l = p.getLocation();
        out.println(p.getName() + " at " + l.getWorld().getName() + " " + EntityPlayer.fmt(l.getX()) + " " + EntityPlayer.fmt(l.getY()) + " "
                + EntityPlayer.fmt(l.getZ()) + " yaw " + l.getYaw() + " pitch " + l.getPitch() + " | " + p.getGameMode() + (p.isOp() ? " op" : "")
                + " | health " + p.getHealth() + "/" + p.getMaxHealth() + " food " + p.getFoodLevel() + " level " + p.getLevel() + " exp "
                + EntityPlayer.fmt(p.getExp()) + " | slot " + p.getInventory().getHeldItemSlot() + (p.isSneaking() ? " sneaking" : "")
                + (p.isFlying() ? " flying" : "") + (p.isInsideVehicle() ? " riding #" + p.getVehicle().getEntityId() : ""));
        out.println(" inventory: " + slots(p.getInventory().getContents()));
        out.println(" cursor: " + CraftItemStack.describe(p.getItemOnCursor()));
        if (p.hasOpenInventory()) out.println(" open: \"" + p.getOpenInventory().getTitle() + "\" " + slots(p.getOpenInventory().getTopInventory().getContents()));
        List<String> sidebar = ((CraftScoreboard) p.getScoreboard()).sidebar();
        out.println(" scoreboard: " + (sidebar.isEmpty() ? "none" : String.join(" | ", sidebar)));
        out.println(" title: \"" + ChatColor.stripColor(h.title) + "\" subtitle: \"" + ChatColor.stripColor(h.subtitle) + "\" action bar: \""
                + ChatColor.stripColor(h.actionBar) + "\"");
        out.println(" boss bars: " + (h.bossBars.isEmpty() ? "none" : h.describeBars()));
        List<String> shown = new ArrayList<String>();
        for (EntityPlayer.Shown s : h.shownEntities.values()) shown.add(s.toString());
        out.println(" fake entities: " + (shown.isEmpty() ? "none" : String.join("; ", shown)));
        List<String> hidden = new ArrayList<String>();
        for (UUID id : p.hiddenPlayers()) hidden.add(server.getOfflinePlayer(id).getName());
        List<String> effects = new ArrayList<String>();
        for (PotionEffect e : p.getActivePotionEffects()) effects.add(e.toString());
        out.println(" hidden players: " + (hidden.isEmpty() ? "none" : String.join(", ", hidden)) + " | effects: "
                + (effects.isEmpty() ? "none" : String.join(", ", effects)) + " | fire " + p.getFireTicks() + " | compass "
                + p.getCompassTarget().getBlockX() + " " + p.getCompassTarget().getBlockY() + " " + p.getCompassTarget().getBlockZ());
        out.println(" block changes: " + (p.blockChanges.isEmpty() ? "none" : p.blockChanges.toString()) + " | last particle: "
                + (h.particle.isEmpty() ? "none" : h.particle) + " | last sound: " + (p.lastSound.isEmpty() ? "none" : p.lastSound));
        List<String> last = h.messages.subList(Math.max(0, h.messages.size() - 5), h.messages.size());
        out.println(" last messages: " + (last.isEmpty() ? "none" : ChatColor.stripColor(String.join(" | ", last))));
    }

    private static String slots(ItemStack[] items) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) line.append(line.length() == 0 ? "" : ", ").append(i).append('=').append(CraftItemStack.describe(items[i]));
        }
        return line.length() == 0 ? "empty" : line.toString();
    }

    private static String describe(Entity e) {
        Location l = e.getLocation();
        StringBuilder line = new StringBuilder("#").append(e.getEntityId()).append(' ').append(e.getType());
        if (e instanceof Player) line.append(' ').append(((Player) e).getName());
        if (e.getCustomName() != null) line.append(" \"").append(ChatColor.stripColor(e.getCustomName())).append('"');
        line.append(" at ").append(l.getWorld().getName()).append(' ').append(EntityPlayer.fmt(l.getX())).append(' ').append(EntityPlayer.fmt(l.getY()))
                .append(' ').append(EntityPlayer.fmt(l.getZ()));
        if (e instanceof LivingEntity) line.append(" health ").append(((LivingEntity) e).getHealth()).append('/').append(((LivingEntity) e).getMaxHealth());
        if (e.isInsideVehicle()) line.append(" riding #").append(e.getVehicle().getEntityId());
        if (!((CraftEntity) e).getMetadataKeys().isEmpty()) line.append(" meta ").append(((CraftEntity) e).getMetadataKeys());
        return line.toString();
    }

    /** Calls the event; true when it ended up cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof org.bukkit.event.Cancellable && ((org.bukkit.event.Cancellable) event).isCancelled();
    }

    private CraftPlayer player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return (CraftPlayer) p;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private Entity entity(int id) {
        for (World world : server.getWorlds()) for (Entity e : world.getEntities()) if (e.getEntityId() == id) return e;
        throw new IllegalArgumentException("no entity #" + id);
    }

    private static Block block(World world, String[] w, int at) {
        return world.getBlockAt((int) Math.floor(Double.parseDouble(w[at])), (int) Math.floor(Double.parseDouble(w[at + 1])), (int) Math.floor(Double.parseDouble(w[at + 2])));
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("no material " + name.toUpperCase(Locale.ROOT));
        return material;
    }
}
