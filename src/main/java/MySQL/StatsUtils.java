package MySQL;

import Zombies.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the stats table. Without a store every read gives zeros or no ranks, and
 * writes do nothing.
 */
public class StatsUtils {

    /**
     * Per player over all maps: counts summed, the best survived rounds and the fastest recorded
     * win time (NULL when none, read as 0).
     */
    private static final String GLOBAL = "SELECT uuid, SUM(KILLS) AS KILLS, SUM(WINS) AS WINS, SUM(LOOSES) AS LOOSES, "
            + "MAX(SURVIVED_ROUNDS) AS SURVIVED_ROUNDS, MIN(NULLIF(FASTEST_WIN_TIME, 0)) AS FASTEST_WIN_TIME FROM " + Stats.TABLE;

    /**
     * The player's record on the map, zeros when they have none. A win time not yet recorded
     * reads as Long.MAX_VALUE here, so the win path's "time < stored" stores the first win.
     */
    public PlayerStats getStats(String map, String uuid) {
        PlayerStats stats = getMapPlayerStats(uuid, map);
        long time = stats.getFastestWinTime();
        return new PlayerStats(uuid, time == 0 ? Long.MAX_VALUE : time, stats.getSurvivedRounds(), stats.getWins(),
                stats.getLooses(), stats.getKills());
    }

    /**
     * Sets the field to the value, creating the row if missing.
     */
    public void updateStats(String map, StatsField field, String uuid, long value) {
        if (!Main.getInstance().getStats().isEnabled())
            return;
        try (PreparedStatement statement = prepare("INSERT INTO " + Stats.TABLE + " (map, uuid, " + field.name()
                + ") VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE " + field.name() + " = ?", map, uuid, value, value)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            Main.getInstance().getLogger().warning("Stats: " + e.getMessage());
        }
    }

    /**
     * The player's stats on the map, or over all maps for map "". Never null.
     */
    public PlayerStats getMapPlayerStats(String uuid, String map) {
        if (map == null || map.isEmpty())
            return getGlobalPlayerStats(uuid, null);
        return first(uuid, query("SELECT * FROM " + Stats.TABLE + " WHERE map = ? AND uuid = ?", map, uuid));
    }

    /**
     * The player's stats over all maps (every field, whatever field is asked). Never null.
     */
    public PlayerStats getGlobalPlayerStats(String uuid, StatsField field) {
        return first(uuid, query(GLOBAL + " WHERE uuid = ? GROUP BY uuid", uuid));
    }

    public Map<Integer, PlayerStats> getLowestValues(String map, StatsField field, int amount) {
        return rank(map, field, amount, "ASC");
    }

    /**
     * As getLowestValues, then up to amount in all with the players who have no value on the map,
     * for a caller that lists them by another field.
     */
    public Map<Integer, PlayerStats> getLowestValuesThenUnranked(String map, StatsField field, int amount) {
        Map<Integer, PlayerStats> ranks = rank(map, field, amount, "ASC");
        for (PlayerStats stats : query("SELECT * FROM " + Stats.TABLE + " WHERE map = ? AND " + field.name() + " = 0 LIMIT ?",
                map, Math.max(amount - ranks.size(), 0)))
            ranks.put(ranks.size() + 1, stats);
        return ranks;
    }

    public Map<Integer, PlayerStats> getLowestValues(StatsField field, int amount) {
        return rank(null, field, amount, "ASC");
    }

    public Map<Integer, PlayerStats> getHighestValues(String map, StatsField field, int amount) {
        return rank(map, field, amount, "DESC");
    }

    public Map<Integer, PlayerStats> getHighestValues(StatsField field, int amount) {
        return rank(null, field, amount, "DESC");
    }

    /**
     * Up to amount players by the field on the map (all maps for null), keyed by place from 1.
     * Players whose value is 0 (no result) are not ranked.
     */
    private Map<Integer, PlayerStats> rank(String map, StatsField field, int amount, String order) {
        String ranked = field.name() + " > 0 ORDER BY " + field.name() + " " + order + " LIMIT ?";
        List<PlayerStats> list = map == null
                ? query("SELECT * FROM (" + GLOBAL + " GROUP BY uuid) g WHERE " + ranked, Math.max(amount, 0))
                : query("SELECT * FROM " + Stats.TABLE + " WHERE map = ? AND " + ranked, map, Math.max(amount, 0));
        Map<Integer, PlayerStats> ranks = new LinkedHashMap<>();
        for (PlayerStats stats : list)
            ranks.put(ranks.size() + 1, stats);
        return ranks;
    }

    private PlayerStats first(String uuid, List<PlayerStats> list) {
        return list.isEmpty() ? new PlayerStats(uuid, 0, 0, 0, 0, 0) : list.get(0);
    }

    /**
     * The rows of the query, none when the store is off or fails.
     */
    private List<PlayerStats> query(String sql, Object... values) {
        List<PlayerStats> list = new ArrayList<>();
        if (!Main.getInstance().getStats().isEnabled())
            return list;
        try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
            while (result.next()) {
                list.add(new PlayerStats(result.getString("uuid"), result.getLong("FASTEST_WIN_TIME"),
                        result.getInt("SURVIVED_ROUNDS"), result.getInt("WINS"), result.getInt("LOOSES"), result.getInt("KILLS")));
            }
        } catch (SQLException e) {
            Main.getInstance().getLogger().warning("Stats: " + e.getMessage());
        }
        return list;
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement statement = Main.getInstance().getStats().getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            statement.setObject(i + 1, values[i]);
        return statement;
    }
}
