package MySQL;

import Zombies.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The MySQL connection of the stats, set by the "MySQL" keys of config.yml. One row per player
 * and map; the stats columns are named after StatsField.
 */
public class Stats {

    static final String TABLE = "zombies_stats";

    private Connection connection;
    private boolean enabled;
    private String url;
    private String user;
    private String password;

    /**
     * Connects and creates the table if missing. Stats stay off when disabled in the config or
     * when the connection fails.
     */
    public void register() {
        FileConfiguration config = Main.getInstance().getConfig();
        if (!config.getBoolean("MySQL.Enabled"))
            return;
        url = "jdbc:mysql://" + config.getString("MySQL.Host", "localhost") + ":" + config.getInt("MySQL.Port", 3306) + "/"
                + config.getString("MySQL.Database", "zombies") + "?connectTimeout=3000&useSSL=false&allowPublicKeyRetrieval=true";
        user = config.getString("MySQL.User", "zombies");
        password = config.getString("MySQL.Password", "zombies");
        try (Statement statement = getConnection().createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid VARCHAR(36) NOT NULL, map VARCHAR(64) NOT NULL, "
                    + "KILLS INT NOT NULL DEFAULT 0, WINS INT NOT NULL DEFAULT 0, LOOSES INT NOT NULL DEFAULT 0, "
                    + "SURVIVED_ROUNDS INT NOT NULL DEFAULT 0, FASTEST_WIN_TIME BIGINT NOT NULL DEFAULT 0, PRIMARY KEY (uuid, map))");
            enabled = true;
        } catch (SQLException e) {
            Main.getInstance().getLogger().warning("Stats are off, no MySQL connection to " + url.split("\\?")[0] + ": " + e.getMessage().split("\n")[0]);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The kept connection, opened again when it was closed or lost.
     */
    synchronized Connection getConnection() throws SQLException {
        if (connection == null || !connection.isValid(3))
            connection = DriverManager.getConnection(url, user, password);
        return connection;
    }
}
