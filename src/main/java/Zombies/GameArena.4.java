package Zombies;
import Events.ArenaLooseEvent;
import Events.ArenaRestartEvent;
import Events.ArenaStateChangeEvent;
import Events.ArenaStopEvent;

import Handlers.MultiArenaHandler;
import TorbeDor.QuavaVanHologram;
import MySQL.StatsField;

import Revive.RevivePlayer;

import TitleAPI.Title;
import Utils.InventoryItem;
import Utils.PlayerDisplayer;
import Utils.WorldReset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class GameArena {

    private GameArena arena;
    private int restartTime;
    private BukkitTask lobbyTask;
    private String gameState;
    private boolean enemyDetectorEnabled;
    private int enemyDetectorSlot;
    private FileConfiguration fileConfiguration;

    private List<BukkitTask> bukkitTasks = new ArrayList<>();
    private Map<String, Integer> playerGold = new HashMap<>();
    private Map<String, Integer> playerKills = new HashMap<>();
    private Map<String, Map<Integer, InventoryItem>> inventoryItems = new HashMap<>();
    private Map<Player, RevivePlayer> revivePlayers = new HashMap<>();
    private int round;
    private int zombiesLeft;
    private String state;
    private QuavaVanHologram quavaVanHologram;
    private boolean stopped;
    private boolean endlessMode;

    public boolean isEnemyDetectorEnabled(){
        return enemyDetectorEnabled;
    }

    public int getEnemyDetectorSlot(){
        return enemyDetectorSlot;
    }

    /**
     * Tears the arena down at once, without titles, rewards or a countdown, and resets the world
     * directly.
     */
    public void finishGame(){

        for(Player player : getDisplayedPlayers()) {
            Main.getInstance().getDisplayBar().removeBar(player);
        }

        for(Player player : getDisplayedPlayers()){
            for(PotionEffect potionEffect : player.getActivePotionEffects()){
                player.removePotionEffect(potionEffect.getType());
            }
            resetPlayer(player);
            PlayerDisplayer.unHandleArenaPlayers(player, this);
        }

        removeHolograms();
        repair();

        for(RevivePlayer revivePlayer : revivePlayers.values()) {
            revivePlayer.resetStatus();
        }

        if(quavaVanHologram != null){
            bukkitTasks.addAll(quavaVanHologram.getBukkitTasks());
        }

        for(BukkitTask bukkitTask : bukkitTasks)
            bukkitTask.cancel();

        if(lobbyTask != null)
            lobbyTask.cancel();

        Main.getInstance().clearZombies(this);
        MultiArenaHandler.update(getSignLocations(), arena);
        WorldReset.reset(getSpawnLocation().getWorld());
    }

    public void checkGameEnd(){
        // Polls every 50 ticks, first after 50. The task is stored so that endGame and finishGame
        // cancel it.
        BukkitTask task = new BukkitRunnable(){
            @Override
            public void run() {
                if(getPlayers().size() <= 0)
                    endGame();
            }
        }.runTaskTimer(Main.getInstance(), 50, 50);
        bukkitTasks.add(task);
    }

    public void endGame(){

        // Guard so the game ends once: the checkGameEnd timer keeps firing every 50 ticks until it
        // is cancelled further down, and every later call returns here.
        if(stopped)
            return;

        Bukkit.getPluginManager().callEvent(new ArenaStopEvent(arena));

        stopped = true;

        gameState = Main.getInstance().getConfiguration().getMessage("State.Restarting");
        Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(arena, gameState));

        if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")){
            MultiArenaHandler.update(getSignLocations(), arena);
        }

        if(quavaVanHologram != null){
            // Hologram tasks join the arena's list so the single loop below cancels them along
            // with the rest.
            bukkitTasks.addAll(quavaVanHologram.getBukkitTasks());
        }

        for(BukkitTask bukkitTask : bukkitTasks)
            bukkitTask.cancel();

        if(lobbyTask != null)
            lobbyTask.cancel();

        for(Player player : getDisplayedPlayers()) {
            Main.getInstance().getDisplayBar().removeBar(player);
        }

        Main.getInstance().clearZombies(this);

        repair();

        if(endlessMode){
            int round = this.round;

            // the current round only counts as survived once all its zombies are dead
            if(zombiesLeft > 0)
                round -= 1;

            for(Player player : getDisplayedPlayers()){
                // Survived rounds are only written when they beat the player's stored best, so a
                // shorter endless run never lowers the record.
                if(round > Main.getInstance().getStatsUtils().
                        getStats(getName(), player.getUniqueId().toString()).getSurvivedRounds()){
                    Main.getInstance().getStatsUtils().updateStats(getName(), StatsField.SURVIVED_ROUNDS,
                            player.getUniqueId().toString(), round);
                }
            }
        }

        // Runs 15 ticks after the stop, once the tasks are cancelled and the zombies are cleared.
        new BukkitRunnable(){

            public void run() {
                for(Player player : getDisplayedPlayers()) {
                    player.getInventory().clear();
                    for (Map.Entry<Integer, InventoryItem> inventoryItems : GameArena.this.inventoryItems.get("Finish").entrySet())
                        player.getInventory().setItem(inventoryItems.getKey(), inventoryItems.getValue().getItemStack());
                }

                List<Player> players = new ArrayList<>();
                // Loop over a copy of the keys, so that removeRevivePlayer can change
                // revivePlayers without breaking the iteration.
                players.addAll(revivePlayers.keySet());

                for(Player player : players) {
                    removeRevivePlayer(player, true);
                    setDead(player);
                }

                removeHolograms();

                Title title = new Title();
                // A win needs the last configured round with all its zombies dead. Endless mode
                // always takes the loss branch, which fires ArenaLooseEvent but gives no loss
                // rewards.
                if(round == fileConfiguration.getInt("Rounds") && zombiesLeft <= 0 && !endlessMode ){
                    if(Main.getInstance().getConfig().getBoolean("Rewards.Enabled")) {
                        List<String> rewards = Main.getInstance().getConfig().getStringList("Rewards.GameWin");
                        for(Player player : getPlayers()){
                            for(String string : rewards){
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), string.replace("%player%", player.getName()));
                            }
                        }
                    }
                    title.setTitle(Main.getInstance().getConfiguration().getMessage("TitleWin").replace("%round%", String.valueOf(round)));
                    title.setSubTitle(Main.getInstance().getConfiguration().getMessage("SubTitleWin").replace("%round%", String.valueOf(round)));
                }else{
                    Bukkit.getPluginManager().callEvent(new ArenaLooseEvent(arena));
                    if(Main.getInstance().getConfig().getBoolean("Rewards.Enabled") && !endlessMode) {
                        List<String> rewards = Main.getInstance().getConfig().getStringList("Rewards.GameLoose");
                        for(Player player : getPlayers()){
                            for(String string : rewards){
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), string.replace("%player%", player.getName()));
                            }
                        }
                    }
                    title.setTitle(Main.getInstance().getConfiguration().getMessage("TitleLoose").replace("%round%", String.valueOf(round)));
                    title.setSubTitle(Main.getInstance().getConfiguration().getMessage("SubTitleLoose").replace("%round%", String.valueOf(round)));
                }

                title.setFadeIn(5);
                title.setStay(5 * 30);
                title.setFadeOut(5);

                title.sendTimes(getDisplayedPlayers());
                title.sendTitle(getDisplayedPlayers());
                title.sendSubTitle(getDisplayedPlayers());

                state = Main.getInstance().getConfiguration().getMessage("GameOver");
                updateScoreboard();

                // Countdown ticks once per 20 ticks. It announces at 10 and at 5 down to 1, then
                // acts at 0, so a restartTime of 10 gives about ten seconds before the reset or
                // shutdown.
                new BukkitRunnable(){
                    public void run(){
                        if(restartTime == 0){
                            if(Main.getInstance().getConfiguration().getBoolean("MultiArena.Enabled")){
                                for(Player player : getDisplayedPlayers()){
                                    for(PotionEffect potionEffect : player.getActivePotionEffects()){
                                        player.removePotionEffect(potionEffect.getType());
                                    }
                                    resetPlayer(player);
                                    PlayerDisplayer.unHandleArenaPlayers(player, arena);
                                }

                                // Reset and refresh 50 ticks after the players are released from
                                // the arena.
                                new BukkitRunnable(){
                                    public void run(){
                                        Bukkit.getPluginManager().callEvent(new ArenaRestartEvent(arena));
                                        WorldReset.reset(getSpawnLocation().getWorld());
                                        // The refreshed arena shadows the field, so the signs show
                                        // the new instance rather than this one.
                                        GameArena arena = Main.getInstance().getConfiguration().refreshArena(GameArena.this.arena);
                                        MultiArenaHandler.update(getSignLocations(), arena);
                                    }
                                }.runTaskLater(Main.getInstance(), 50);
                            }else{
                                Bukkit.getPluginManager().callEvent(new ArenaRestartEvent(arena));
                                // Without multi-arena, the whole server shuts down when the
                                // countdown ends.
                                Bukkit.shutdown();
                            }

                            cancel();
                            return;
                        }

                        if(restartTime == 10)
                            sendMessage(Main.getInstance().getConfiguration().getMessage("GameStopCountdown").replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStopChatPrefixHigh") + restartTime));

                        if(restartTime <= 5 && restartTime > 0)
                            sendMessage(Main.getInstance().getConfiguration().getMessage("GameStopCountdown").replace("%time%", Main.getInstance().getConfiguration().getMessage("GameStopChatPrefixLow") + restartTime));

                        restartTime--;
                    }

                }.runTaskTimer(Main.getInstance(), 20, 20);
            }

        }.runTaskLater(Main.getInstance(), 15);

    }

    /**
     * Gold is keyed by the UUID string. A player with no entry counts as 0.
     */
    public int getGold(Player player){
        if(playerGold.containsKey(player.getUniqueId().toString()))
            return playerGold.get(player.getUniqueId().toString());
        return 0;
    }

    /**
     * Kills are keyed by the UUID string. A player with no entry counts as 0.
     */
    public int getKills(Player player){
        if(playerKills.containsKey(player.getUniqueId().toString()))
            return playerKills.get(player.getUniqueId().toString());
        return 0;
    }

    public boolean checkRemovePlayer(Player player){
        // Only before the start, when the arena is full, and only for a player with
        // zombies.fulljoin. Returns true only when a slot was freed by kicking someone.
        if (Main.getInstance().getConfiguration().getBoolean("PremiumKickEnabled") &&
                player.hasPermission("zombies.fulljoin") && !hasStarted() && getDisplayedPlayers().size() >= getMaxPlayers()) {
            Player kickedPlayer = getKickedPlayer(player);
            if (kickedPlayer == null)
                return false;

            kickedPlayer.sendMessage(Main.getInstance().getConfiguration().getMessage("Messages.PremiumKick"));
            removePlayer(kickedPlayer);
            return true;
        }
        return false;
    }

    /**
     * Returns the last player in getDisplayedPlayers order who lacks zombies.fulljoin, excluding
     * the joiner. Returns null if the joiner lacks the permission or every other player has it.
     */
    public Player getKickedPlayer(Player player){
        Player kickedPlayer = null;
        if (player.hasPermission("zombies.fulljoin")) {
            for (Player kickPlayer : getDisplayedPlayers()) {
                if (!player.equals(kickPlayer) && !kickPlayer.hasPermission("zombies.fulljoin")) {
                    kickedPlayer = kickPlayer;
                }
            }
        }
        return kickedPlayer;
    }
}
