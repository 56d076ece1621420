/*
 * Keeps pristine copies of worlds in a "worldsaves" folder inside the server's world container and
 * uses them to reset live worlds. loadWorldFolder loads a world for every folder name found there.
 * reset first unloads the live world, deleting its folder, then copies the saved folder back and
 * loads it again. A world is only unloaded when a saved copy exists.
 */
package Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class WorldReset {

	public static void loadWorldFolder() {
		File oldWorlds = new File(Bukkit.getWorldContainer() + "/" + "worldsaves");
		if (!oldWorlds.exists()) {
			oldWorlds.mkdirs();
		}
		// Each folder name in worldsaves is passed to WorldCreator, which loads or creates the
		// world of that name in the container root, not the copy inside worldsaves.
		if (oldWorlds.exists()) {
			String[] worlds = oldWorlds.list();
			List<String> worldNames = new ArrayList<String>();
			for (String s : worlds) {
				worldNames.add(s);
			}
			for (int i = 0; i < worlds.length; i++) {
				new WorldCreator(worldNames.get(i)).createWorld();
			}
		}
	}

	public static void reset(World world) {
		try {
			// Unload must come first: loadWorld copies files only when the world is not loaded. If
			// unloading fails, loadWorld just returns the live world unchanged.
			unloadWorld(world.getName());
			loadWorld(world.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static World loadWorld(String w) throws IOException {
		// The saved folder is copied over the live location before createWorld, so the world loads
		// from the saved copy.
		if (!isLoaded(w)) {
			File worldFolder = new File(Bukkit.getWorldContainer() + "/" + w);
			copyDir(new File(Bukkit.getWorldContainer() + "/" + "worldsaves/" + w), worldFolder);
			return Bukkit.getServer().createWorld(new WorldCreator(w));
		}
		return Bukkit.getWorld(w);
	}

	private static boolean isLoaded(String w) {
		for (World world : Bukkit.getServer().getWorlds()) {
			if (world.getName().equals(w)) {
				return true;
			}
		}
		return false;
	}

	private static boolean unloadWorld(String w) {
		if (!new File(Bukkit.getWorldContainer() + "/" + "worldsaves").exists()) {
			new File(Bukkit.getWorldContainer() + "/" + "worldsaves").mkdir();
		}
		if (isLoaded(w)) {
			World world = Bukkit.getWorld(w);
			// Without a saved copy the live folder is left untouched, a notice goes to the
			// console, and false is returned.
			if (new File(Bukkit.getWorldContainer() + "/" + "worldsaves/" + world.getName()).exists()) {
				FileUtils.deleteQuietly(new File(Bukkit.getWorldContainer() + "/" + w));
				// Players still in the world are moved to the spawn of the server's first world,
				// so none remain in it when it is unloaded.
				for (Player player : world.getPlayers()) {
					player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
				}
				for (Chunk chunk : world.getLoadedChunks()) {
					chunk.unload();
				}
				return Bukkit.unloadWorld(world, true);
			} else {
				Bukkit.getConsoleSender().sendMessage("    ");
				Bukkit.getConsoleSender().sendMessage("§7========================================================");
				Bukkit.getConsoleSender().sendMessage("§eThe World §a" + world.getName() + " §ecouldn't reset");
				Bukkit.getConsoleSender().sendMessage("§4Reason: §cNo World exists in the WorldSaves folder");
				Bukkit.getConsoleSender().sendMessage("§7========================================================");
				Bukkit.getConsoleSender().sendMessage("    ");
				return false;
			}
		}
		return false;
	}

	private static void copyDir(File s, File d) throws IOException {
		FileUtils.copyDirectory(s, d);
	}
}
