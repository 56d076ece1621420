// Stand-in for the Bukkit API type org.bukkit.plugin.PluginDescriptionFile (plugin.yml; only the members the plug-in calls).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name, main, version, description;
    private final List<String> authors = new ArrayList<String>(), depend = new ArrayList<String>(), softDepend = new ArrayList<String>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e.getMessage());
        }
        if (map == null || map.get("name") == null || map.get("main") == null) throw new InvalidDescriptionException("name or main is not defined");
        // This stub keeps the name exactly as written, unlike Bukkit, which rejects names with
        // characters other than letters, digits, spaces, underscores, dots and hyphens, and turns
        // spaces into underscores.
        name = map.get("name").toString();
        main = map.get("main").toString();
        // A missing version becomes the text "null" in this stub, unlike Bukkit, which throws
        // InvalidDescriptionException saying the version is not defined.
        version = String.valueOf(map.get("version"));
        description = map.get("description") == null ? null : map.get("description").toString();
        if (map.get("author") != null) authors.add(map.get("author").toString());
        list(map.get("authors"), authors);
        list(map.get("depend"), depend);
        list(map.get("softdepend"), softDepend);
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<String, Object>();
                if (e.getValue() instanceof Map) values.putAll((Map<String, Object>) e.getValue());
                commands.put(e.getKey().toString(), values);
            }
        }
        if (map.get("permissions") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("permissions")).entrySet()) {
                Object value = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
                if (value != null) permissionDefaults.put(e.getKey().toString().toLowerCase(), value.toString().toLowerCase());
            }
        }
    }

    private static void list(Object value, List<String> into) {
        if (value instanceof List) for (Object o : (List<?>) value) into.add(String.valueOf(o));
        else if (value != null) into.add(value.toString());
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
    /** The declared permissions' "default:" values (true, false, op, not op), as the server reads them. */
    public Map<String, String> getPermissionDefaults() { return permissionDefaults; }
    public String getFullName() { return name + " v" + version; }
}
