/*
 * Read-only holder for one row of stats, built by StatsUtils from the stats table or as an
 * all-zero record. getStats picks one value by StatsField, so callers can rank or print any field
 * through a single method.
 */
package MySQL;

/**
 * One player's stats on one map, or over all maps. 0 means no result.
 */
public class PlayerStats {

    private String uniqueId;
    /**
     * 0 when no win is recorded; StatsUtils.getStats returns Long.MAX_VALUE in its copy instead.
     */
    private long fastestWinTime;
    private int survivedRounds;
    private int wins;
    private int looses;
    private int kills;

    public PlayerStats(String uniqueId, long fastestWinTime, int survivedRounds, int wins, int looses, int kills) {
        this.uniqueId = uniqueId;
        this.fastestWinTime = fastestWinTime;
        this.survivedRounds = survivedRounds;
        this.wins = wins;
        this.looses = looses;
        this.kills = kills;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * In milliseconds.
     */
    public long getFastestWinTime() {
        return fastestWinTime;
    }

    public int getSurvivedRounds() {
        return survivedRounds;
    }

    public int getWins() {
        return wins;
    }

    public int getLooses() {
        return looses;
    }

    public int getKills() {
        return kills;
    }

    /**
     * KILLS falls to the default branch; the int fields are widened, so SURVIVED_ROUNDS 12 returns
     * 12L.
     */
    public long getStats(StatsField field) {
        switch (field) {
            case FASTEST_WIN_TIME:
                return fastestWinTime;
            case SURVIVED_ROUNDS:
                return survivedRounds;
            case WINS:
                return wins;
            case LOOSES:
                return looses;
            default:
                return kills;
        }
    }
}
