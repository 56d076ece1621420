package Zombies;

import TorbeDor.ArmorHologram;
import TorbeDor.Hologram;
import TorbeDor.PerkHologram;
import TorbeDor.PowerSwitchHologram;
import TorbeDor.PowerupHologram;
import TorbeDor.TeamMachineHologram;
import TorbeDor.UltimateMachineHologram;
import TorbeDor.WeaponHologram;
import TorbeDor.QuavaVanHologram;

import ScoreboardUtils.GameScoreboard;
import Utils.InventoryItem;
import Utils.ItemStackUtils;

import Weapons.Weapon;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Per-arena game state. Per-player maps are keyed by the UUID string, except gameScoreboards,
 * which is keyed by the Player object.
 */
public class GameArena {

    private String mapName;
    private int minPlayers;
    private int maxPlayers;

    private int lobbyTime;
    private String inGameTime;

    private String state;
    private int zombiesLeft;
    private boolean inGame;
    private String gameDifficulty;
    private boolean powerSwitchActivated;

    private Location spawnLocation;

    private FileConfiguration fileConfiguration;
    private Map<Player, GameScoreboard> gameScoreboards = Maps.newHashMap();
    private Map<String, Integer> playerGold = Maps.newHashMap();
    private Map<String, Integer> playerKills = Maps.newHashMap();
    private List<String> alivePlayers = Lists.newArrayList();
    // Holograms:
    private Map<String, List<ArmorHologram>> armorHolograms = Maps.newHashMap();
    private Map<String, List<WeaponHologram>> weaponHolograms = Maps.newHashMap();
    private Map<String, List<PerkHologram>> perkHolograms = Maps.newHashMap();
    private Map<String, List<PowerSwitchHologram>> powerSwitchHolograms = Maps.newHashMap();
    private Map<String, List<UltimateMachineHologram>> ultimateMachineHolograms = Maps.newHashMap();
    private Map<String, List<PowerupHologram>> powerupHolograms = Maps.newHashMap();
    private Map<String, List<TeamMachineHologram>> teamMachineHolograms = Maps.newHashMap();
    private QuavaVanHologram quavaVanHologram;
    private Hologram statsHologram;
    private Map<String, Map<Integer, InventoryItem>> inventoryItems = Maps.newHashMap();


    /**
     * Sets up each listed player for the game: per-player holograms, effects, starting items, gold
     * and kills, then teleport. Hologram lists replace any earlier lists for the same player. A
     * second call for the same player adds a second alivePlayers entry.
     */
    public void loadPlayerSettings(List<Player> playerList) {
        for (Player p : playerList) {
            if (this.statsHologram != null) {
                this.statsHologram.destroyFrom(p);
            }
            List<ArmorHologram> armorHolograms = Lists.newArrayList();
            ConfigurationSection armorShopSection = this.fileConfiguration.getConfigurationSection("ArmorShop.Position");
            if (armorShopSection != null) {
                for (String name : armorShopSection.getKeys(false)) {
                    armorHolograms.add(new ArmorHologram(p, name));
                }
            }
            List<WeaponHologram> weaponHolograms = Lists.newArrayList();
            ConfigurationSection weaponShopSection = this.fileConfiguration.getConfigurationSection("WeaponShop.Position");
            if (weaponShopSection != null) {
                for (String name : weaponShopSection.getKeys(false)) {
                    weaponHolograms.add(new WeaponHologram(p, name));
                }
            }
            List<PerkHologram> perkHolograms = Lists.newArrayList();
            ConfigurationSection perkShopSection = this.fileConfiguration.getConfigurationSection("PerkShop.Position");
            if (perkShopSection != null) {
                for (String name : perkShopSection.getKeys(false)) {
                    PerkHologram perkHologram = new PerkHologram(p, name);
                    // Holograms built after the power switch was turned on start activated, so
                    // late setup still matches the current state.
                    if (this.powerSwitchActivated) {
                        perkHologram.setActivated();
                    }
                    perkHolograms.add(perkHologram);
                }
            }
            List<PowerSwitchHologram> powerSwitchHolograms = Lists.newArrayList();
            // One power switch and one ultimate machine hologram per player; unlike the shops,
            // these do not depend on config positions.
            PowerSwitchHologram psh = new PowerSwitchHologram(p);
            if (this.powerSwitchActivated) {
                psh.setUnlocked();
            }
            powerSwitchHolograms.add(psh);
            List<UltimateMachineHologram> ultimateMachineHolograms = Lists.newArrayList();
            UltimateMachineHologram umh = new UltimateMachineHologram(p);
            if (this.powerSwitchActivated) {
                umh.setActivated();
            }
            ultimateMachineHolograms.add(umh);
            List<TeamMachineHologram> teamMachineHolograms = Lists.newArrayList();
            ConfigurationSection teamMachineSection = this.fileConfiguration.getConfigurationSection("TeamMachine.Position");
            if (teamMachineSection != null) {
                for (String name : teamMachineSection.getKeys(false)) {
                    TeamMachineHologram teamMachineHologram = new TeamMachineHologram(p, name);
                    if (this.powerSwitchActivated) {
                        teamMachineHologram.setActivated();
                    }
                    teamMachineHolograms.add(teamMachineHologram);
                }
            }
            this.armorHolograms.put(p.getUniqueId().toString(), armorHolograms);
            this.weaponHolograms.put(p.getUniqueId().toString(), weaponHolograms);
            this.perkHolograms.put(p.getUniqueId().toString(), perkHolograms);
            this.powerSwitchHolograms.put(p.getUniqueId().toString(), powerSwitchHolograms);
            this.ultimateMachineHolograms.put(p.getUniqueId().toString(), ultimateMachineHolograms);
            this.teamMachineHolograms.put(p.getUniqueId().toString(), teamMachineHolograms);

            this.alivePlayers.add(p.getUniqueId().toString());
            // Player state
            ConfigurationSection effectSection = Main.getInstance().getConfiguration().getFileConfiguration().getConfigurationSection("Effects");
            if (effectSection != null) {
                for (String name : effectSection.getKeys(false)) {
                    PotionEffectType type = PotionEffectType.getByName(name);
                    int amplifier = Main.getInstance().getConfiguration().getFileConfiguration().getInt("Effects." + name + ".Amplifier");
                    // Integer.MAX_VALUE ticks keeps the effect for the whole game. It is ambient,
                    // with particles hidden.
                    p.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, amplifier, true, false)); // Counting from 0
                }
            }

            Weapon knife = Main.getInstance().getConfiguration().getWeapon("Knife");
            Weapon pistol = Main.getInstance().getConfiguration().getWeapon("Pistol");
            p.getInventory().setItem(0, knife.getItemStack());
            p.getInventory().setItem(1, pistol.getItemStack());

            List<String> gunSlotLore = Lists.newArrayList();
            for (String s : this.fileConfiguration.getStringList("InventoryItems.GunSlot.Lores")) {
                gunSlotLore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            // %id% is set to 2, the same inventory index the item is placed in and the weapon slot
            // added below.
            p.getInventory().setItem(2, ItemStackUtils.getItem(Material.INK_SACK, 1, 7, ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("InventoryItems.GunSlot.DisplayName").replace("%id%", String.valueOf(2))), gunSlotLore));

            List<String> perkSlotLore = Lists.newArrayList();
            // Lore and display name are chosen once, from powerSwitchActivated at the time of this
            // call.
            List<String> perkSlotLoreSource = this.powerSwitchActivated ?
                    this.fileConfiguration.getStringList("InventoryItems.ActivePerkSlot.Lores") :
                    this.fileConfiguration.getStringList("InventoryItems.InactivePerkSlot.Lores");
            for (String s : perkSlotLoreSource) {
                perkSlotLore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            // Inventory slots 6 to 8 hold perk slots 1 to 3
            for (int i = 6; i <= 8; i++) {
                p.getInventory().setItem(i, ItemStackUtils.getItem(Material.INK_SACK, 1, 8, ChatColor.translateAlternateColorCodes('&',
                        this.powerSwitchActivated ?
                                this.fileConfiguration.getString("InventoryItems.ActivePerkSlot.DisplayName").replace("%id%", String.valueOf(i > 6 ? i - 5 : 1)) :
                                this.fileConfiguration.getString("InventoryItems.InactivePerkSlot.DisplayName").replace("%id%", String.valueOf(i > 6 ? i - 5 : 1))
                ), perkSlotLore));
            }

            // Weapon slots 1 and 2 match inventory indexes 1 and 2 (pistol and empty gun slot).
            // Only the pistol's ammo is loaded.
            Main.getInstance().getWeaponHandler().addWeaponSlot(p, 1);
            Main.getInstance().getWeaponHandler().addWeaponSlot(p, 2);
            Main.getInstance().getWeaponHandler().loadWeaponAmmo(p, pistol);

            Main.getInstance().getPerkHandler().addPerkSlot(p, 6);
            Main.getInstance().getPerkHandler().addPerkSlot(p, 7);
            Main.getInstance().getPerkHandler().addPerkSlot(p, 8);

            // The base amount must be stored before the permission bonuses below. A put placed
            // after them would overwrite the bonuses.
            this.playerGold.put(p.getUniqueId().toString(), Main.getInstance().getConfiguration().getInteger("GoldStart.Default"));
            this.playerKills.put(p.getUniqueId().toString(), 0);

            // Extra starting gold granted by permission
            ConfigurationSection configurationSection = Main.getInstance().getConfig().getConfigurationSection("GoldStart.Permissions");
            {
                if (configurationSection != null) {
                    for (String s : configurationSection.getKeys(false)) {
                        String permissionName = Main.getInstance().getConfig().getString("GoldStart.Permissions." + s + ".PermissionName");
                        int gold = Main.getInstance().getConfig().getInt("GoldStart.Permissions." + s + ".GoldValue");

                        if (p.hasPermission(permissionName)) {
                            this.addGold(p, gold);
                        }
                    }
                }
            }

            // Teleport comes last, after the inventory and gold are in place.
            p.teleport(this.spawnLocation);
        }

        // This runs after every player is set up, so these items overwrite any slot filled above
        // with the same index. The "InGame" entry must exist, or get() returns null and the loop
        // throws.
        for (Map.Entry<Integer, InventoryItem> hm : this.inventoryItems.get("InGame").entrySet()) {
            for (Player p : playerList) {
                p.getInventory().setItem(hm.getKey(), hm.getValue().getItemStack());
            }
        }
    }

    /**
     * Only stores the flag. Holograms and items that already exist are not changed; later
     * loadPlayerSettings calls read it.
     */
    public void setPowerSwitchActivated(boolean powerSwitchActivated) {
        this.powerSwitchActivated = powerSwitchActivated;
    }

    /**
     * Builds a new scoreboard for p and replaces any earlier one in gameScoreboards. The lobby or
     * in-game layout is chosen from inGame. The section must exist, or getString on null throws.
     */
    public void applyScoreboard(Player p) {
        if (!this.inGame) {
            ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.Lobby");
            {
                String title = scoreboardSection.getString("Title");
                GameScoreboard scoreboard = new GameScoreboard(ChatColor.translateAlternateColorCodes('&', title));
                List<String> lines = Lists.newArrayList();
                for (String name : scoreboardSection.getKeys(false)) {
                    // Only keys starting with "Line" become lines, in the section's key order;
                    // Title is skipped.
                    if (name.startsWith("Line")) {
                        // Colour codes are translated before placeholders are replaced, so
                        // substituted values are inserted as they are.
                        lines.add(ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("Scoreboard.Lobby." + name))
                                .replace("%difficulty%", this.gameDifficulty)
                                .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                .replace("%map%", this.mapName)
                                .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                .replace("%players%", String.valueOf(this.getDisplayedPlayers().size()))
                                .replace("%time%", String.valueOf(this.lobbyTime)));
                    }
                }
                scoreboard.setLines(lines);
                scoreboard.update();
                scoreboard.setScoreboard(p);
                this.gameScoreboards.put(p, scoreboard);
            }
        } else {
            ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.InGame");
            {
                String title = scoreboardSection.getString("Title");
                GameScoreboard scoreboard = new GameScoreboard(ChatColor.translateAlternateColorCodes('&', title));
                List<String> lines = Lists.newArrayList();
                for (String name : scoreboardSection.getKeys(false)) {
                    if (name.startsWith("Line")) {
                        String line = this.fileConfiguration.getString("Scoreboard.InGame." + name)
                                .replace("%difficulty%", this.gameDifficulty)
                                .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                .replace("%map%", this.mapName)
                                .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                .replace("%players%", String.valueOf(this.getPlayers().size()))
                                .replace("%time%", this.inGameTime)
                                .replace("%state%", this.state)
                                .replace("%zombies%", String.valueOf(this.zombiesLeft))
                                .replace("%kills%", String.valueOf(this.getKills(p)));
                        // Fill the numbered player placeholders in the order of the gold map
                        Iterator<String> iterator = this.playerGold.keySet().iterator();
                        for (int i = 1; i <= this.getMaxPlayers() + 15; i++) {
                            Player player = iterator.hasNext() ? Bukkit.getPlayer(UUID.fromString(iterator.next())) : null;
                            if (player != null) {
                                // When FillEmptySlots is on, a player who is still online but no
                                // longer in this arena shows as an empty slot instead of with
                                // QuitState.
                                if (Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
                                    if (!this.hasPlayer(player)) {
                                        player = null;
                                    }
                                }
                            }
                            if (player == null) {
                                // %playerGold% is always the viewing player's own gold, not the
                                // slot player's. Only the first replacement in the loop has any
                                // effect, because the placeholder is gone after that.
                                line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                        .replace("%displayName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                        .replace("%playerName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                        .replace("%gold_" + i + "%", Main.getInstance().getConfiguration().getMessage("DeadState"));
                            } else {
                                String displayName = player.getDisplayName();
                                // Both names are cut to Scoreboard.PlayerNameLength. With 10,
                                // "Steve_the_Builder" becomes "Steve_the_". A negative value makes
                                // substring throw for any non-empty name.
                                int displayNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                if (displayName.length() > displayNameLength) {
                                    displayName = displayName.substring(0, displayNameLength);
                                }
                                String playerName = player.getName();
                                int playerNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                if (playerName.length() > playerNameLength) {
                                    playerName = playerName.substring(0, playerNameLength);
                                }
                                line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                        .replace("%displayName_" + i + "%", displayName)
                                        .replace("%playerName_" + i + "%", playerName)
                                        .replace("%gold_" + i + "%", this.hasPlayer(player) ?
                                                this.isRevivedPlayer(player) ?
                                                        Main.getInstance().getConfiguration().getMessage("ReviveState") :
                                                        String.valueOf(this.getGold(player)) :
                                                Main.getInstance().getConfiguration().getMessage("QuitState"));
                            }
                        }
                        lines.add(line);
                    }
                }
                scoreboard.setLines(lines);
                scoreboard.update();
                scoreboard.setScoreboard(p);
                this.gameScoreboards.put(p, scoreboard);
            }
        }
    }

    /**
     * Refreshes only players that already got a board from applyScoreboard. Lines are rebuilt but
     * the title is kept.
     */
    private void updateScoreboard() {
        for (Map.Entry<Player, GameScoreboard> entry : this.gameScoreboards.entrySet()) {
            Player p = entry.getKey();
            GameScoreboard scoreboard = entry.getValue();
            if (!this.inGame) {
                ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.Lobby");
                {
                    List<String> lines = Lists.newArrayList();
                    for (String name : scoreboardSection.getKeys(false)) {
                        if (name.startsWith("Line")) {
                            lines.add(ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("Scoreboard.Lobby." + name))
                                    .replace("%difficulty%", this.gameDifficulty)
                                    .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                    .replace("%map%", this.mapName)
                                    .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                    .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                    .replace("%players%", String.valueOf(this.getDisplayedPlayers().size()))
                                    .replace("%time%", String.valueOf(this.lobbyTime)));
                        }
                    }
                    scoreboard.setLines(lines);
                    scoreboard.update();
                }
            } else {
                ConfigurationSection scoreboardSection = this.fileConfiguration.getConfigurationSection("Scoreboard.InGame");
                {
                    List<String> lines = Lists.newArrayList();
                    for (String name : scoreboardSection.getKeys(false)) {
                        if (name.startsWith("Line")) {
                            String line = this.fileConfiguration.getString("Scoreboard.InGame." + name)
                                    .replace("%difficulty%", this.gameDifficulty)
                                    .replace("%mode%", this.isEndlessMode() ? Main.getInstance().getConfiguration().getMessage("Mode.Endless") : Main.getInstance().getConfiguration().getMessage("Mode.Normal"))
                                    .replace("%map%", this.mapName)
                                    .replace("%minPlayers%", String.valueOf(this.minPlayers))
                                    .replace("%maxPlayers%", String.valueOf(this.maxPlayers))
                                    .replace("%players%", String.valueOf(this.getPlayers().size()))
                                    .replace("%time%", this.inGameTime)
                                    .replace("%state%", this.state)
                                    .replace("%zombies%", String.valueOf(this.zombiesLeft))
                                    .replace("%kills%", String.valueOf(this.getKills(p)));
                            // Fill the numbered player placeholders in the order of the gold map
                            Iterator<String> iterator = this.playerGold.keySet().iterator();
                            // Same slot rule as in applyScoreboard: the playerGold key order
                            // decides who takes index i, and maxPlayers + 15 indexes are always
                            // walked.
                            for (int i = 1; i <= getMaxPlayers() + 15; i++) {
                                Player player = iterator.hasNext() ? Bukkit.getPlayer(UUID.fromString(iterator.next())) : null;
                                if (player != null) {
                                    if (Main.getInstance().getConfiguration().getBoolean("FillEmptySlots")) {
                                        if (!this.hasPlayer(player)) {
                                            player = null;
                                        }
                                    }
                                }
                                if (player == null) {
                                    line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                            .replace("%displayName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                            .replace("%playerName_" + i + "%", Main.getInstance().getConfiguration().getMessage("EmptyPlayer"))
                                            .replace("%gold_" + i + "%", Main.getInstance().getConfiguration().getMessage("DeadState"));
                                } else {
                                    String displayName = player.getDisplayName();
                                    int displayNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                    if (displayName.length() > displayNameLength) {
                                        displayName = displayName.substring(0, displayNameLength);
                                    }
                                    String playerName = player.getName();
                                    int playerNameLength = this.fileConfiguration.getInt("Scoreboard.PlayerNameLength");
                                    if (playerName.length() > playerNameLength) {
                                        playerName = playerName.substring(0, playerNameLength);
                                    }
                                    line = line.replace("%playerGold%", String.valueOf(this.getGold(p)))
                                            .replace("%displayName_" + i + "%", displayName)
                                            .replace("%playerName_" + i + "%", playerName)
                                            .replace("%gold_" + i + "%", this.hasPlayer(player) ?
                                                    this.isDead(player) ?
                                                            Main.getInstance().getConfiguration().getMessage("DeadState") :
                                                            this.isRevivedPlayer(player) ?
                                                                    Main.getInstance().getConfiguration().getMessage("ReviveState") :
                                                                    String.valueOf(this.getGold(player)) :
                                                    Main.getInstance().getConfiguration().getMessage("QuitState"));
                                }
                            }
                            lines.add(line);
                        }
                    }
                    scoreboard.setLines(lines);
                    scoreboard.update();
                }
            }
        }
    }

    /**
     * Spaces become underscores in the key: "Main Hall" reads Door.Main_Hall.Gold. A missing key
     * gives 0.
     */
    public int getRequiredGold(String name) {
        return this.fileConfiguration.getInt("Door." + name.replace(" ", "_") + ".Gold");
    }

    /**
     * The same hologram instance is added to every displayed player's list. A list is created the
     * first time for a player.
     */
    public void addPowerupHologram(PowerupHologram powerupHologram) {
        for (Player p : this.getDisplayedPlayers()) {
            List<PowerupHologram> holograms = Lists.newArrayList();
            if (this.powerupHolograms.containsKey(p.getUniqueId().toString())) {
                // The returned list is the stored one, so the add below changes it in place.
                holograms = this.getPowerupHolograms(p);
            }
            holograms.add(powerupHologram);
            this.powerupHolograms.put(p.getUniqueId().toString(), holograms);
        }
    }

    /**
     * Destroys both the item and text parts for each displayed player, then drops the instance
     * from their list. Players not displayed now keep their entry. A player with no list gets an
     * empty one stored.
     */
    public void removePowerupHologram(PowerupHologram powerupHologram) {
        for (Player p : this.getDisplayedPlayers()) {
            List<PowerupHologram> holograms = Lists.newArrayList();
            if (this.powerupHolograms.containsKey(p.getUniqueId().toString())) {
                holograms = this.getPowerupHolograms(p);
            }
            powerupHologram.getItemHologram().destroyFrom(p);
            powerupHologram.getHologram().destroyFrom(p);
            holograms.remove(powerupHologram);
            this.powerupHolograms.put(p.getUniqueId().toString(), holograms);
        }
    }

    public QuavaVanHologram getQuavaVanHologram() {
        return quavaVanHologram;
    }

    /**
     * Returns null for a player who has never had a powerup hologram added.
     */
    public List<PowerupHologram> getPowerupHolograms(Player p) {
        return this.powerupHolograms.get(p.getUniqueId().toString());
    }

}
