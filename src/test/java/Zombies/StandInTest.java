package Zombies;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Scanner;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandIn;

/**
 * Starts the stand-in server in a fresh folder with the plug-in enabled as the server loads it,
 * the maps of maps() installed first, and drives it with the typed lines of the start command.
 */
public abstract class StandInTest {

	@TempDir
	File root;
	protected CraftServer server;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	/** Map files copied from the test resources before the plug-in is enabled. */
	protected String[] maps() {
		return new String[] { "TestMap" };
	}

	/** Runs before the plug-in is enabled, e.g. to write a config.yml of its own into the data folder. */
	protected void beforeEnable(File dataFolder) throws IOException {
	}

	/** Adds the shops and machines of ShopMap.yml to a map file. */
	protected void addShops(File map) throws IOException {
		try (InputStream in = getClass().getResourceAsStream("/ShopMap.yml"); Scanner s = new Scanner(in, "UTF-8")) {
			Files.write(map.toPath(), s.useDelimiter("\\A").next().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		}
	}

	@BeforeEach
	void startServer() throws IOException {
		File folder = new File(root, "plugins/Zombies/Maps");
		folder.mkdirs();
		for (String map : maps()) {
			try (InputStream in = getClass().getResourceAsStream("/" + map + ".yml")) {
				Files.copy(in, new File(folder, map + ".yml").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		beforeEnable(folder.getParentFile());
		server = StandIn.start(root);
		console = new Console(server, new PrintStream(out, true));
		StandIn.load(server, getClass().getClassLoader());
	}

	@AfterEach
	void stopServer() {
		StandIn.stop(server);
	}

	/** Runs the typed lines and returns what they printed, colour codes and all. */
	protected String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.execute(line);
		}
		return out.toString();
	}

	protected Player player(String name) {
		return server.getPlayerExact(name);
	}

	protected GameArena arena(String name) {
		return Main.getInstance().getConfiguration().getArenaByName(name);
	}
}
