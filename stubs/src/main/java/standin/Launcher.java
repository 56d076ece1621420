// Stand-in server start: installs the stand-ins named by --with, loads the plug-in jars given as arguments, ticks 20 times a second and runs typed lines from stdin.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

public final class Launcher {
    private static final String END = new String("end of input");

    private Launcher() { }

    public static void main(String[] args) throws Exception {
        List<String> jars = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--with") && i + 1 < args.length) StandIn.with(args[++i]);
            else jars.add(args[i]);
        }
        CraftServer server = StandIn.start(new File(".").getCanonicalFile());
        // Each jar gets its own class loader under the launcher's and is loaded and enabled in
        // argument order before the next, whereas the game's server sorts plug-ins by declared
        // dependencies, runs every onLoad before any enable and lets plug-ins see each other's
        // classes.
        for (String jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Launcher.class.getClassLoader());
            try {
                StandIn.load(server, loader);
            } catch (RuntimeException e) {
                System.out.println("Could not load " + jar + ": " + e.getMessage());
            }
        }
        StringBuilder loaded = new StringBuilder();
        for (Plugin plugin : server.plugins()) loaded.append(loaded.length() == 0 ? "" : ", ").append(plugin.getDescription().getFullName());
        Console console = new Console(server, System.out);
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null;) lines.add(line);
                } catch (IOException e) {
                    // end of input
                }
                lines.add(END);
            }
        }, "stdin reader");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Stand-in server 1.12.2 running, 20 ticks a second; plug-ins: " + (loaded.length() == 0 ? "none" : loaded)
                + ". Type lines ('help' lists them); 'stop' or end of input stops.");
        long next = System.nanoTime();
        boolean end = false;
        while (!end && !server.isStopping()) {
            for (String line; !end && !server.isStopping() && (line = lines.poll()) != null;) {
                if (line == END) end = true;
                else console.execute(line);
            }
            if (end || server.isStopping()) break;
            server.tick(1);
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = next - System.nanoTime();
            if (wait > 0) {
                String line = lines.poll(wait, TimeUnit.NANOSECONDS);
                if (line == END) end = true;
                else if (line != null) console.execute(line);
            } else if (wait < -TimeUnit.SECONDS.toNanos(1)) {
                next = System.nanoTime();
            }
        }
        StandIn.stop(server);
        System.out.println("Stand-in server stopped.");
        System.exit(0);
    }
}
