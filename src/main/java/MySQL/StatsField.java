package MySQL;

/**
 * The stats kept per player and map. Each name is also the column of the stats table.
 */
public enum StatsField {

    FASTEST_WIN_TIME, SURVIVED_ROUNDS, WINS, LOOSES, KILLS;

    /**
     * True when the upper-case name is one of the fields.
     */
    public static boolean existField(String name) {
        for (StatsField field : values()) {
            if (field.name().equals(name))
                return true;
        }
        return false;
    }
}
