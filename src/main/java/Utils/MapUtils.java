/*
 * Seeds one map's YAML settings file with default game settings and writes it back to disk.
 * loadDefaultSettings reads the file and registers defaults with addDefault. Because copyDefaults
 * is on, save writes every default whose key has no value in the file and keeps every value the
 * file already holds. The Round, Name, EndlessMode, Gold, InventoryItems and Scoreboard groups are
 * registered only when their top-level section is missing, while a few single keys are registered
 * on every call. Nothing is kept between calls, so each run starts from the file's current
 * contents.
 */
package Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds one static method and no fields, so calls share no state and need no set-up order.
 */
public class MapUtils {

    /**
     * Loads the default settings into the config and saves it
     *
     * @param file the file
     */
    public static void loadDefaultSettings(File file) {
        // The configuration is a local object that ends with the method, so the file on disk is
        // the only lasting result of a call.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Must be on before save: without it save writes only the values read from the file, and
        // none of the addDefault calls below would reach disk.
        config.options().copyDefaults(true);

        // No Round default has been registered yet, so this check sees only what was loaded from
        // the file. A file with any Round section, even one holding a single round, gets no
        // per-round defaults at all, so missing rounds or entity keys inside it are not filled in.
        if(config.getConfigurationSection("Round") == null) {
            // These counters are declared outside the loop, so they accumulate: the value stored
            // for each round is the running total, not that round's increase.
            int normalZombie = 8, normalStrongZombie = 0, normalProtectedZombie = 0, pigZombie = 0, tntZombie = 0, empoweredZombie = 0, ironZombie = 0, ironProtectZombie = 0,
                    glowingZombie = 0, magmaZombie = 0, guardianZombie = 0, skeleton = 0, wolf = 0, endermite = 0, blaze = 0,
                    witch = 0, caveSpider = 0, spider = 0, witherZombie = 0, slimeZombie = 0; // count for every spawn zombie
            // The bound of 30 is fixed here and not read from the Rounds key. Raising Rounds in
            // the file gives no Round defaults past round 30.
            for(int rounds = 1; rounds <= 30; rounds++) {
                // Round r gets 8 + 2 × (r − 1) normal zombies: round 1 → 8, round 2 → 10, round 30
                // → 66.
                if(rounds > 1) // round 1 keeps the initial count
                    normalZombie += 2;
                // Each type here is first counted in round 3 and gains one per round, so round r
                // holds r − 2: round 3 → 1, round 30 → 28. Every later threshold works the same
                // way, so a type first counted after round t holds r − t.
                if(rounds > 2) {
                    normalStrongZombie++;
                    normalProtectedZombie++;
                    empoweredZombie++;
                    pigZombie++;
                    wolf++;
                    tntZombie++;
                }
                // From round 5 these hold r − 4, which is 26 by round 30.
                if(rounds > 4) {
                    witch++;
                    ironZombie++;
                    ironProtectZombie++;
                    caveSpider++;
                    spider++;
                }
                // Slime zombies start in round 6, reaching 25 in round 30.
                if(rounds > 5)
                    slimeZombie++;
                // Round 10 gives 1 and round 30 gives 21.
                if(rounds > 9) {
                    witherZombie++;
                    glowingZombie++;
                }
                // Round 15 gives 1 and round 30 gives 16.
                if(rounds > 14) {
                    magmaZombie++;
                    endermite++;
                    blaze++;
                }
                // Round 20 gives 1 and round 30 gives 11 for each of these two types.
                if(rounds > 19) {
                    guardianZombie++;
                    skeleton++;
                }
                // bosses only appear in their own round
                int inferno = 0, bombie = 0, thebroodmother = 0, kingSlime = 0, kingWither = 0, herobrine = 0;
                // The boss counters are declared inside the loop body, so they reset to 0 every
                // round. Bombie is 1 only in round 10, Inferno only in round 20 and TheBroodmother
                // only in round 30. KingSlime, KingWither and Herobrine are never raised, so they
                // are 0 in every round.
                if(rounds == 10)
                    bombie++;
                if(rounds == 20)
                    inferno++;
                if(rounds == 30)
                    thebroodmother++;
                // Keys take the form Round.<n>.Entities.<Type>. For example,
                // Round.12.Entities.NormalZombie gets 8 + 2 × 11 = 30.
                config.addDefault("Round." + rounds + ".Entities.NormalZombie", normalZombie);
                config.addDefault("Round." + rounds + ".Entities.NormalStrongZombie", normalStrongZombie);
                config.addDefault("Round." + rounds + ".Entities.NormalProtectedZombie", normalProtectedZombie);
                config.addDefault("Round." + rounds + ".Entities.PigZombie", pigZombie);
                config.addDefault("Round." + rounds + ".Entities.TNTZombie", tntZombie);
                config.addDefault("Round." + rounds + ".Entities.EmpoweredZombie", empoweredZombie);
                config.addDefault("Round." + rounds + ".Entities.IronZombie", ironZombie);
                config.addDefault("Round." + rounds + ".Entities.IronProtectedZombie", ironProtectZombie);
                config.addDefault("Round." + rounds + ".Entities.GlowingZombie", glowingZombie);
                config.addDefault("Round." + rounds + ".Entities.MagmaZombie", magmaZombie);
                config.addDefault("Round." + rounds + ".Entities.GuardianZombie", guardianZombie);
                config.addDefault("Round." + rounds + ".Entities.Skeleton", skeleton);
                config.addDefault("Round." + rounds + ".Entities.Wolf", wolf);
                config.addDefault("Round." + rounds + ".Entities.Endermite", endermite);
                config.addDefault("Round." + rounds + ".Entities.Blaze", blaze);
                config.addDefault("Round." + rounds + ".Entities.Witch", witch);
                config.addDefault("Round." + rounds + ".Entities.CaveSpider", caveSpider);
                config.addDefault("Round." + rounds + ".Entities.Spider", spider);
                config.addDefault("Round." + rounds + ".Entities.WitherZombie", witherZombie);
                config.addDefault("Round." + rounds + ".Entities.SlimeZombie", slimeZombie);
                config.addDefault("Round." + rounds + ".Entities.Inferno", inferno);
                config.addDefault("Round." + rounds + ".Entities.Bombie", bombie);
                config.addDefault("Round." + rounds + ".Entities.TheBroodmother", thebroodmother);
                config.addDefault("Round." + rounds + ".Entities.KingSlime", kingSlime);
                config.addDefault("Round." + rounds + ".Entities.KingWither", kingWither);
                config.addDefault("Round." + rounds + ".Entities.Herobrine", herobrine);
                // Speed defaults do not change with the round: every type gets 0.3 except
                // GuardianZombie and TheBroodmother, which get 0.5. All are stored as doubles.
                config.addDefault("Round." + rounds + ".Speed.NormalZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.NormalStrongZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.NormalProtectedZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.PigZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.TNTZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.EmpoweredZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.IronZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.IronProtectedZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.GlowingZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.MagmaZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.GuardianZombie", 0.5);
                config.addDefault("Round." + rounds + ".Speed.Skeleton", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Wolf", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Endermite", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Blaze", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Witch", 0.3);
                config.addDefault("Round." + rounds + ".Speed.CaveSpider", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Spider", 0.3);
                config.addDefault("Round." + rounds + ".Speed.WitherZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.SlimeZombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Inferno", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Bombie", 0.3);
                config.addDefault("Round." + rounds + ".Speed.TheBroodmother", 0.5);
                config.addDefault("Round." + rounds + ".Speed.KingSlime", 0.3);
                config.addDefault("Round." + rounds + ".Speed.KingWither", 0.3);
                config.addDefault("Round." + rounds + ".Speed.Herobrine", 0.3);
            }
        }

        // These four keys are registered outside any section check, so they are filled in even
        // when the other groups already exist. A value already in the file wins over the default.
        config.addDefault("Difficulty", 0);
        config.addDefault("MinPlayers", 4);
        // The minimum and maximum are both 4, matching the four player rows in the in-game
        // scoreboard defaults.
        config.addDefault("MaxPlayers", 4);
        // Matches the loop bound of 30 above. Changing only this number leaves the per-round
        // defaults covering rounds 1 to 30.
        config.addDefault("Rounds", 30);

        // Display names are stored with raw & colour codes. Several types share a text: the three
        // normal variants all get &7Zombie and both iron variants get &fIron Zombie, so a name
        // alone does not identify a type.
        if(config.getConfigurationSection("Name") == null) {
            config.addDefault("Name.NormalZombie", "&7Zombie");
            config.addDefault("Name.NormalStrongZombie", "&7Zombie");
            config.addDefault("Name.NormalProtectedZombie", "&7Zombie");
            config.addDefault("Name.PigZombie", "&cPig Zombie");
            config.addDefault("Name.TNTZombie", "&cExplosive Zombie");
            config.addDefault("Name.EmpoweredZombie", "&cEmpowered Zombie");
            config.addDefault("Name.IronZombie", "&fIron Zombie");
            config.addDefault("Name.IronProtectedZombie", "&fIron Zombie");
            config.addDefault("Name.GlowingZombie", "&6Blaze Zombie");
            config.addDefault("Name.MagmaZombie", "&cMagma Zombie");
            config.addDefault("Name.GuardianZombie", "&bGuardian Zombie");
            config.addDefault("Name.Skeleton", "&8Skeleton");
            config.addDefault("Name.Wolf", "&8Zombie Wolf");
            config.addDefault("Name.Endermite", "&5Endermite");
            config.addDefault("Name.Blaze", "&6Blaze");
            config.addDefault("Name.Witch", "&5Witch");
            config.addDefault("Name.CaveSpider", "&4Cave Spider");
            config.addDefault("Name.Spider", "&cSpider");
            config.addDefault("Name.WitherZombie", "&8Wither Zombie");
            config.addDefault("Name.SlimeZombie", "&aSlime Zombie");
            config.addDefault("Name.Inferno", "&c&lInferno");
            config.addDefault("Name.Bombie", "&6&lBombie");
            config.addDefault("Name.TheBroodmother", "&5&lThe Broodmother");
            config.addDefault("Name.KingSlime", "&a&lKing Slime");
            config.addDefault("Name.KingWither", "&8&lKing Wither");
            config.addDefault("Name.Herobrine", "&4&lHerobrine");
        }

        // Several Default values equal a type's round-30 count from the loop: NormalZombie 66; the
        // round-3 types 28; the iron types 26; GlowingZombie 21; MagmaZombie, Endermite and Blaze
        // 16; GuardianZombie and Skeleton 11. Not every type follows this: Witch reaches 26 in
        // round 30 but gets 16 here.
        if(config.getConfigurationSection("EndlessMode") == null) {
            config.addDefault("EndlessMode.Default.NormalZombie", 66);
            config.addDefault("EndlessMode.Default.NormalStrongZombie", 28);
            config.addDefault("EndlessMode.Default.NormalProtectedZombie", 28);
            config.addDefault("EndlessMode.Default.PigZombie", 28);
            config.addDefault("EndlessMode.Default.TNTZombie", 28);
            config.addDefault("EndlessMode.Default.EmpoweredZombie", 28);
            config.addDefault("EndlessMode.Default.IronZombie", 26);
            config.addDefault("EndlessMode.Default.IronProtectedZombie", 26);
            config.addDefault("EndlessMode.Default.GlowingZombie", 21);
            config.addDefault("EndlessMode.Default.MagmaZombie", 16);
            config.addDefault("EndlessMode.Default.GuardianZombie", 11);
            config.addDefault("EndlessMode.Default.Skeleton", 11);
            config.addDefault("EndlessMode.Default.Wolf", 28);
            config.addDefault("EndlessMode.Default.Endermite", 16);
            config.addDefault("EndlessMode.Default.Blaze", 16);
            config.addDefault("EndlessMode.Default.Witch", 16);
            config.addDefault("EndlessMode.Default.CaveSpider", 16);
            config.addDefault("EndlessMode.Default.Spider", 16);
            config.addDefault("EndlessMode.Default.WitherZombie", 16);
            config.addDefault("EndlessMode.Default.SlimeZombie", 16);
            // Every boss gets 0 both here and in RoundMultiplicator.
            config.addDefault("EndlessMode.Default.Inferno", 0);
            config.addDefault("EndlessMode.Default.Bombie", 0);
            config.addDefault("EndlessMode.Default.TheBroodmother", 0);
            config.addDefault("EndlessMode.Default.KingSlime", 0);
            config.addDefault("EndlessMode.Default.KingWither", 0);
            config.addDefault("EndlessMode.Default.Herobrine", 0);
            // The value for NormalZombie is 2, the same as its per-round increase in the loop. The
            // other regular types get 1, matching their +1 per round.
            config.addDefault("EndlessMode.RoundMultiplicator.NormalZombie", 2);
            config.addDefault("EndlessMode.RoundMultiplicator.NormalStrongZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.NormalProtectedZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.PigZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.TNTZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.EmpoweredZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.IronZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.IronProtectedZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.GlowingZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.MagmaZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.GuardianZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Skeleton", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Wolf", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Endermite", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Witch", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.CaveSpider", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Spider", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.WitherZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.SlimeZombie", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Blaze", 1);
            config.addDefault("EndlessMode.RoundMultiplicator.Inferno", 0);
            config.addDefault("EndlessMode.RoundMultiplicator.Bombie", 0);
            config.addDefault("EndlessMode.RoundMultiplicator.TheBroodmother", 0);
            config.addDefault("EndlessMode.RoundMultiplicator.KingSlime", 0);
            config.addDefault("EndlessMode.RoundMultiplicator.KingWither", 0);
            config.addDefault("EndlessMode.RoundMultiplicator.Herobrine", 0);
        }
        // This key is registered outside the section check, so it is added even to a file whose
        // EndlessMode section lacks it.
        config.addDefault("EndlessMode.Enabled", false);

        // Most per-type rewards are 33, while Wolf, Endermite, Witch, CaveSpider and Spider get
        // 13. RepairWindow, CriticalHit and InstaKill sit in the same section as the per-type
        // keys.
        if(config.getConfigurationSection("Gold") == null) {
            config.addDefault("Gold.RepairWindow", 10);
            config.addDefault("Gold.NormalZombie", 33);
            config.addDefault("Gold.NormalStrongZombie", 33);
            config.addDefault("Gold.NormalProtectedZombie", 33);
            config.addDefault("Gold.PigZombie", 33);
            config.addDefault("Gold.TNTZombie", 33);
            config.addDefault("Gold.EmpoweredZombie", 33);
            config.addDefault("Gold.IronZombie", 33);
            config.addDefault("Gold.IronProtectedZombie", 33);
            config.addDefault("Gold.GlowingZombie", 33);
            config.addDefault("Gold.MagmaZombie", 33);
            config.addDefault("Gold.GuardianZombie", 33);
            config.addDefault("Gold.Skeleton", 33);
            config.addDefault("Gold.Wolf", 13);
            config.addDefault("Gold.Endermite", 13);
            config.addDefault("Gold.Witch", 13);
            config.addDefault("Gold.CaveSpider", 13);
            config.addDefault("Gold.Spider", 13);
            config.addDefault("Gold.WitherZombie", 33);
            config.addDefault("Gold.SlimeZombie", 33);
            config.addDefault("Gold.Blaze", 33);
            config.addDefault("Gold.Inferno", 33);
            config.addDefault("Gold.Bombie", 33);
            config.addDefault("Gold.TheBroodmother", 33);
            config.addDefault("Gold.KingSlime", 33);
            config.addDefault("Gold.KingWither", 33);
            config.addDefault("Gold.Herobrine", 33);
            // The trailing dot makes this a double literal, so 17.0 is stored, unlike its integer
            // neighbours.
            config.addDefault("Gold.CriticalHit", 17.);
            config.addDefault("Gold.InstaKill", 50);
        }

        // Every Enabled flag in this group defaults to false. Lobby, Spectator and Finish each get
        // a LeaveArena item with the same settings in slot 8. The lobby Book has no Material or
        // DataId key.
        if(config.getConfigurationSection("InventoryItems") == null) {
            config.addDefault("InventoryItems.Lobby.LeaveArena.Enabled", false);
            config.addDefault("InventoryItems.Lobby.LeaveArena.DisplayName", "&cLeave Arena");
            // Lores and PerformedCommands are stored as lists even when they hold a single entry.
            config.addDefault("InventoryItems.Lobby.LeaveArena.Lores", Arrays.asList("&7Right-Click to leave the arena!"));
            config.addDefault("InventoryItems.Lobby.LeaveArena.Material", "BED");
            config.addDefault("InventoryItems.Lobby.LeaveArena.DataId", 0);
            config.addDefault("InventoryItems.Lobby.LeaveArena.InventorySlot", 8);
            // The command text is stored without a leading slash.
            config.addDefault("InventoryItems.Lobby.LeaveArena.PerformedCommands", Arrays.asList("zombies leave"));
            config.addDefault("InventoryItems.Lobby.Book.Enabled", false);
            config.addDefault("InventoryItems.Lobby.Book.DisplayName", "&cBook");
            config.addDefault("InventoryItems.Lobby.Book.Title", "&cDescription Book");
            config.addDefault("InventoryItems.Lobby.Book.Author", "Example Author");
            config.addDefault("InventoryItems.Lobby.Book.Lores", Arrays.asList("&7Right-Click to open the description book!"));
            config.addDefault("InventoryItems.Lobby.Book.InventorySlot", 0);
            // Book pages sit under Sites.<n>.MessageList, each a list of lines. The defaults give
            // two pages of two lines each.
            config.addDefault("InventoryItems.Lobby.Book.Sites.1.MessageList", Arrays.asList("An example &lBook", "message (multi-line)"));
            config.addDefault("InventoryItems.Lobby.Book.Sites.2.MessageList", Arrays.asList("Just another", "book site"));
            // Repeats the Lobby LeaveArena settings for the spectator state.
            config.addDefault("InventoryItems.Spectator.LeaveArena.Enabled", false);
            config.addDefault("InventoryItems.Spectator.LeaveArena.DisplayName", "&cLeave Arena");
            config.addDefault("InventoryItems.Spectator.LeaveArena.Lores", Arrays.asList("&7Right-Click to leave the arena!"));
            config.addDefault("InventoryItems.Spectator.LeaveArena.Material", "BED");
            config.addDefault("InventoryItems.Spectator.LeaveArena.DataId", 0);
            config.addDefault("InventoryItems.Spectator.LeaveArena.InventorySlot", 8);
            config.addDefault("InventoryItems.Spectator.LeaveArena.PerformedCommands", Arrays.asList("zombies leave"));
            // Repeats the same LeaveArena settings a third time for the finish state.
            config.addDefault("InventoryItems.Finish.LeaveArena.Enabled", false);
            config.addDefault("InventoryItems.Finish.LeaveArena.DisplayName", "&cLeave Arena");
            config.addDefault("InventoryItems.Finish.LeaveArena.Lores", Arrays.asList("&7Right-Click to leave the arena!"));
            config.addDefault("InventoryItems.Finish.LeaveArena.Material", "BED");
            config.addDefault("InventoryItems.Finish.LeaveArena.DataId", 0);
            config.addDefault("InventoryItems.Finish.LeaveArena.InventorySlot", 8);
            config.addDefault("InventoryItems.Finish.LeaveArena.PerformedCommands", Arrays.asList("zombies leave"));
            // The only InGame item. It sits in slot 4, clear of slot 8 used by the LeaveArena
            // items.
            config.addDefault("InventoryItems.InGame.EnemyDetector.Enabled", false);
            config.addDefault("InventoryItems.InGame.EnemyDetector.DisplayName", "&6Enemy Detector");
            config.addDefault("InventoryItems.InGame.EnemyDetector.Lores", Arrays.asList("&7Detect enemies easier"));
            config.addDefault("InventoryItems.InGame.EnemyDetector.Material", "COMPASS");
            config.addDefault("InventoryItems.InGame.EnemyDetector.DataId", 0);
            config.addDefault("InventoryItems.InGame.EnemyDetector.InventorySlot", 4);
            // An empty list makes the key present with no commands, rather than leaving it absent.
            config.addDefault("InventoryItems.InGame.EnemyDetector.PerformedCommands", Collections.emptyList());
            // The %id% token is stored as literal text. The gun and perk slot entries carry only a
            // display name and lore, with no Enabled, Material or slot key.
            config.addDefault("InventoryItems.GunSlot.DisplayName", "&6Gun #%id%");
            config.addDefault("InventoryItems.GunSlot.Lores", Arrays.asList("&7Purchase guns at &6Shops &7or at", "&7the &5Weapons Chest&7!"));
            config.addDefault("InventoryItems.ActivePerkSlot.DisplayName", "&ePerk #%id%");
            config.addDefault("InventoryItems.ActivePerkSlot.Lores", Arrays.asList("&7Buy Perks at &bPerk Machines."));
            config.addDefault("InventoryItems.InactivePerkSlot.DisplayName", "&ePerk #%id%");
            // Each list entry is a separate lore line, so every entry starts with its own colour
            // code.
            config.addDefault("InventoryItems.InactivePerkSlot.Lores", Arrays.asList("&7Buy Perks at &bPerk Machines&7.", "&7Perk machines require the", "&7&6Power &7to be on. Find and", "&7activate the &6Power Switch &7in", "&7the &a&lPower Room &7in order to", "&7buy Perks!"));
        }

        // The lobby board gets Title plus Line1 to Line8, and the in-game board gets Title plus
        // Line1 to Line14.
        if(config.getConfigurationSection("Scoreboard") == null) {
            // Stored as the integer 12.
            config.addDefault("Scoreboard.PlayerNameLength", 12);
            config.addDefault("Scoreboard.Lobby.Title", "&e&lZOMBIES");
            // The blank spacer lines differ in colour code and number of spaces, so no two lines
            // on the same board hold the same text. In-game lines use &a, &d, &b and &c spacers of
            // different lengths for the same reason.
            config.addDefault("Scoreboard.Lobby.Line1", "&a ");
            config.addDefault("Scoreboard.Lobby.Line2", "&fMap: &a%map%");
            config.addDefault("Scoreboard.Lobby.Line3", "&fPlayers: &a%players%/%maxPlayers%");
            config.addDefault("Scoreboard.Lobby.Line4", "&b  ");
            config.addDefault("Scoreboard.Lobby.Line5", "&fStarting in &a%time%s");
            config.addDefault("Scoreboard.Lobby.Line6", "&c   ");
            config.addDefault("Scoreboard.Lobby.Line7", "&8-------------");
            config.addDefault("Scoreboard.Lobby.Line8", "&6Server.com");
            config.addDefault("Scoreboard.InGame.Title", "&e&lZOMBIES");
            config.addDefault("Scoreboard.InGame.Line1", "&a ");
            config.addDefault("Scoreboard.InGame.Line2", "&c%state%");
            config.addDefault("Scoreboard.InGame.Line3", "&fZombies Left: &a%zombies%");
            config.addDefault("Scoreboard.InGame.Line4", "&d  ");
            // Suffixes 1 to 4 give one row per player position, four in all, matching the
            // MaxPlayers default.
            config.addDefault("Scoreboard.InGame.Line5", "%displayName_1%&f: &6%gold_1%");
            config.addDefault("Scoreboard.InGame.Line6", "%displayName_2%&f: &6%gold_2%");
            config.addDefault("Scoreboard.InGame.Line7", "%displayName_3%&f: &6%gold_3%");
            config.addDefault("Scoreboard.InGame.Line8", "%displayName_4%&f: &6%gold_4%");
            config.addDefault("Scoreboard.InGame.Line9", "&b    ");
            config.addDefault("Scoreboard.InGame.Line10", "&fZombie Kills: &a%kills%");
            config.addDefault("Scoreboard.InGame.Line11", "&fTime: &a%time%");
            config.addDefault("Scoreboard.InGame.Line12", "&c   ");
            config.addDefault("Scoreboard.InGame.Line13", "&8-------------");
            config.addDefault("Scoreboard.InGame.Line14", "&6Server.com");
        }

        // Because of copyDefaults, save writes the loaded values plus every registered default not
        // set in the file, and load then reads the file back into this same object. An exception
        // from either step is printed and swallowed, so the caller gets no sign of failure, and a
        // failed save leaves the file as it was.
        try {
            config.save(file);
            config.load(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
