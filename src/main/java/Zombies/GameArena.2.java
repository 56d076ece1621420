package Zombies;
import Events.ArenaPlayerRespawnEvent;
import Events.ArenaUpdateRoundEvent;
import Events.ArenaWinEvent;
import MySQL.StatsField;

import Revive.RevivePlayer;

import TitleAPI.Title;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

// This class is a single game arena.
public class GameArena {
  // FileConfiguration to configure the arena.
  private FileConfiguration fileConfiguration;

  // Amount of zombies left.
  private int zombiesLeft;
  // Amount of current round.
  private int round;
  // Current state of the arena.
  private String state;
  // Location where players spawn inside the arena
  private Location spawnLocation;
  // The start time of the game.
  private long startTime;

  // Amount of different zombie types.
  private int normalZombies, normalStrongZombies, normalProtectedZombies, pigZombies, tntZombies, empoweredZombies,
      ironZombies,
      ironProtectedZombies, glowingZombies, magmaZombies, guardianZombies, skeletons, wolfes, endermites, blazes, witches,
      caveSpiders, spiders, witherZombies, slimeZombies, infernos, bombies, theBroodmothers, kingSlimes,
      kingWithers, herobrines;

  // List of door locations with their name as key.
  private Map<String, List<Location>> doorLocations = new HashMap<String, List<Location>>();

  // Arena passed to the fired events.
  private GameArena arena;

  public int getZombiesLeft() {
    return zombiesLeft;
  }

  // Set the amount of zombies left for the current round.
  // If there are no zombies left of a round, continue with next round.
  public void setZombiesLeft(int zombiesLeft) {
    this.zombiesLeft = zombiesLeft;
    if (zombiesLeft == 0) {
      nextRound();
    }
  }

  public int getRound() {
    return round;
  }

  // List of players to revive with their RevivePlayer object.
  private Map<Player, RevivePlayer> revivePlayers = new HashMap<Player, RevivePlayer>();

  // Set to next round.
  public void nextRound() {
    int amountOfRounds = fileConfiguration.getInt("Rounds");
    // Arena got finished.
    if (round == amountOfRounds && !isEndlessMode()) {
      long time = System.currentTimeMillis() - startTime;
      for (Player player : getPlayers()) {
        // A player's fastest win time, in milliseconds since startTime, is only written when this
        // run beats the stored value.
        if (time < Main.getInstance().getStatsUtils().getStats(getName(), player.getUniqueId().toString())
            .getFastestWinTime()) {
          Main.getInstance().getStatsUtils().updateStats(getName(), StatsField.FASTEST_WIN_TIME,
              player.getUniqueId().toString(), time);
        }
      }
      Bukkit.getPluginManager().callEvent(new ArenaWinEvent(arena));
      endGame();
      return;
    }
    // Fired before round is incremented, so listeners get the cleared round and the one about to
    // start.
    Bukkit.getPluginManager().callEvent(new ArenaUpdateRoundEvent(arena, round, round + 1));
    // Set every player back to alive.
    for (Player player : getPlayers()) {
      // Dead and revived players both come back at the start of each round. Revive status is reset
      // before setAlive so no stale revive state carries over.
      if (isDead(player) || isRevivedPlayer(player)) {
        if (isRevivedPlayer(player)) {
          this.revivePlayers.get(player).resetStatus();
        }
        setAlive(player);
        Bukkit.getPluginManager().callEvent(new ArenaPlayerRespawnEvent(player, arena));
        player.teleport(spawnLocation);
      }
    }
    // Start rewards if enabled.
    if (Main.getInstance().getConfig().getBoolean("Rewards.Enabled")) {
      // Rewards are keyed by the round just cleared, since round has not been incremented yet. A
      // missing section gives an empty list, so nothing runs.
      List<String> commands = Main.getInstance().getConfig().getStringList("Rewards.Rounds." + round);
      for (Player player : getPlayers()) {
        for (String command : commands) {
          // Each command runs from the console once per player, with %player% swapped for that
          // player's name.
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
      }
    }
    // Incremented here, so door unlocks and entity counts below use the new round number.
    round += 1;
    for (String name : doorLocations.keySet()) {
      // Doors without an UnlockedRound key are skipped, so getInt's default of 0 is never
      // compared.
      if (fileConfiguration.getString("Door." + name + ".UnlockedRound") != null) {
        if (fileConfiguration.getInt("Door." + name + ".UnlockedRound") == round) {
          unlockDoor(null, name);
        }
      }
    }
    // Past the configured rounds, each count is its Default plus RoundMultiplicator once per extra
    // round. For example, with Rounds 10 and new round 12, inc is 2. NormalZombie Default 5 with
    // RoundMultiplicator 3 gives 5 + 3 + 3 = 11. Despite the key name, the growth is additive.
    if (round > amountOfRounds) {
      normalZombies = fileConfiguration.getInt("EndlessMode.Default.NormalZombie");
      normalStrongZombies = fileConfiguration.getInt("EndlessMode.Default.NormalStrongZombie");
      normalProtectedZombies = fileConfiguration.getInt("EndlessMode.Default.NormalProtectedZombie");
      pigZombies = fileConfiguration.getInt("EndlessMode.Default.PigZombie");
      tntZombies = fileConfiguration.getInt("EndlessMode.Default.TNTZombie");
      empoweredZombies = fileConfiguration.getInt("EndlessMode.Default.EmpoweredZombie");
      ironZombies = fileConfiguration.getInt("EndlessMode.Default.IronZombie");
      ironProtectedZombies = fileConfiguration.getInt("EndlessMode.Default.IronProtectedZombie");
      glowingZombies = fileConfiguration.getInt("EndlessMode.Default.GlowingZombie");
      magmaZombies = fileConfiguration.getInt("EndlessMode.Default.MagmaZombie");
      guardianZombies = fileConfiguration.getInt("EndlessMode.Default.GuardianZombie");
      skeletons = fileConfiguration.getInt("EndlessMode.Default.Skeleton");
      wolfes = fileConfiguration.getInt("EndlessMode.Default.Wolf");
      endermites = fileConfiguration.getInt("EndlessMode.Default.Endermite");
      blazes = fileConfiguration.getInt("EndlessMode.Default.Blaze");
      witches = fileConfiguration.getInt("EndlessMode.Default.Witch");
      caveSpiders = fileConfiguration.getInt("EndlessMode.Default.CaveSpider");
      spiders = fileConfiguration.getInt("EndlessMode.Default.Spider");
      witherZombies = fileConfiguration.getInt("EndlessMode.Default.WitherZombie");
      slimeZombies = fileConfiguration.getInt("EndlessMode.Default.SlimeZombie");
      infernos = fileConfiguration.getInt("EndlessMode.Default.Inferno");
      bombies = fileConfiguration.getInt("EndlessMode.Default.Bombie");
      theBroodmothers = fileConfiguration.getInt("EndlessMode.Default.TheBroodmother");
      kingSlimes = fileConfiguration.getInt("EndlessMode.Default.KingSlime");
      kingWithers = fileConfiguration.getInt("EndlessMode.Default.KingWither");
      herobrines = fileConfiguration.getInt("EndlessMode.Default.Herobrine");
      int inc = round - amountOfRounds;
      // The keys are read again on every pass, so the work grows with the number of rounds beyond
      // the configured ones.
      for (int i = 1; i <= inc; i++) {
        normalZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalZombie");
        normalStrongZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalStrongZombie");
        normalProtectedZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.NormalProtectedZombie");
        pigZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.PigZombie");
        tntZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.TNTZombie");
        empoweredZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.EmpoweredZombie");
        ironZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.IronZombie");
        ironProtectedZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.IronProtectedZombie");
        glowingZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.GlowingZombie");
        magmaZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.MagmaZombie");
        guardianZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.GuardianZombie");
        skeletons += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Skeleton");
        wolfes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Wolf");
        endermites += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Endermite");
        blazes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Blaze");
        witches += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Witch");
        caveSpiders += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.CaveSpider");
        spiders += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Spider");
        witherZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.WitherZombie");
        slimeZombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.SlimeZombie");
        infernos += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Inferno");
        bombies += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Bombie");
        theBroodmothers += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.TheBroodmother");
        kingSlimes += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.KingSlime");
        kingWithers += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.KingWither");
        herobrines += fileConfiguration.getInt("EndlessMode.RoundMultiplicator.Herobrine");
      }
    } else {
      // Counts come straight from this round's section, and any missing key counts as 0. The
      // skeleton key here is Skeletons, while the endless keys use Skeleton.
      normalZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalZombie");
      normalStrongZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalStrongZombie");
      normalProtectedZombies = fileConfiguration.getInt("Round." + round + ".Entities.NormalProtectedZombie");
      pigZombies = fileConfiguration.getInt("Round." + round + ".Entities.PigZombie");
      tntZombies = fileConfiguration.getInt("Round." + round + ".Entities.TNTZombie");
      empoweredZombies = fileConfiguration.getInt("Round." + round + ".Entities.EmpoweredZombie");
      ironZombies = fileConfiguration.getInt("Round." + round + ".Entities.IronZombie");
      ironProtectedZombies = fileConfiguration.getInt("Round." + round + ".Entities.IronProtectedZombie");
      glowingZombies = fileConfiguration.getInt("Round." + round + ".Entities.GlowingZombie");
      magmaZombies = fileConfiguration.getInt("Round." + round + ".Entities.MagmaZombie");
      guardianZombies = fileConfiguration.getInt("Round." + round + ".Entities.GuardianZombie");
      skeletons = fileConfiguration.getInt("Round." + round + ".Entities.Skeletons");
      wolfes = fileConfiguration.getInt("Round." + round + ".Entities.Wolf");
      endermites = fileConfiguration.getInt("Round." + round + ".Entities.Endermite");
      blazes = fileConfiguration.getInt("Round." + round + ".Entities.Blaze");
      witches = fileConfiguration.getInt("Round." + round + ".Entities.Witch");
      caveSpiders = fileConfiguration.getInt("Round." + round + ".Entities.CaveSpider");
      spiders = fileConfiguration.getInt("Round." + round + ".Entities.Spider");
      witherZombies = fileConfiguration.getInt("Round." + round + ".Entities.WitherZombie");
      slimeZombies = fileConfiguration.getInt("Round." + round + ".Entities.SlimeZombie");
      infernos = fileConfiguration.getInt("Round." + round + ".Entities.Inferno");
      bombies = fileConfiguration.getInt("Round." + round + ".Entities.Bombie");
      theBroodmothers = fileConfiguration.getInt("Round." + round + ".Entities.TheBroodmother");
      kingSlimes = fileConfiguration.getInt("Round." + round + ".Entities.KingSlime");
      kingWithers = fileConfiguration.getInt("Round." + round + ".Entities.KingWither");
      herobrines = fileConfiguration.getInt("Round." + round + ".Entities.Herobrine");
    }
    // This sum must name every entity field; a new type left out here would not count toward the
    // round total. The field is assigned directly rather than through setZombiesLeft, so a total
    // of 0 does not start another nextRound.
    zombiesLeft = normalZombies + normalStrongZombies + normalProtectedZombies + pigZombies + tntZombies
        + empoweredZombies + ironZombies + ironProtectedZombies + glowingZombies + magmaZombies + guardianZombies
        + skeletons + wolfes + endermites + blazes + witches + caveSpiders + spiders + witherZombies + slimeZombies
        + infernos + bombies + theBroodmothers + kingWithers + kingSlimes + herobrines;
    // The state string becomes the round message, with %round% set to the new round.
    state = Main.getInstance().getConfiguration().getMessage("Round").replace("%round%",
        String.valueOf(round));
    Title title = new Title();
    title.setTitle(state);
    title.setFadeIn(5);
    title.setStay(50);
    title.setFadeOut(5);
    // The timings are sent before the title so the title is shown with them.
    title.sendTimes(getDisplayedPlayers());
    title.sendTitle(getDisplayedPlayers());
  }

}
