// Stand-in for the Bukkit API type org.bukkit.configuration.file.YamlConfiguration (on SnakeYAML; only the members the plug-in calls).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    protected static final String BLANK_CONFIG = "{}\n";

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        // The indent is fixed at 2 here, whereas Bukkit's YamlConfiguration takes it from
        // options().indent() when it saves.
        options.setIndent(2);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        SectionRepresenter representer = new SectionRepresenter(options);
        representer.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new SafeConstructor(new LoaderOptions()), representer, options);
    }

    /** Writes a section as its map of values, as Bukkit's YamlRepresenter does. */
    private static final class SectionRepresenter extends Representer {
        SectionRepresenter(DumperOptions options) {
            super(options);
            this.multiRepresenters.put(ConfigurationSection.class, new Represent() {
                public Node representData(Object data) { return SectionRepresenter.this.representData(((ConfigurationSection) data).getValues(false)); }
            });
        }
    }

    @Override
    public String saveToString() {
        String header = options().header();
        String dump = yaml().dump(getValues(false));
        if (dump.equals(BLANK_CONFIG)) dump = "";
        if (header == null || header.isEmpty()) return dump;
        StringBuilder builder = new StringBuilder();
        for (String line : header.split("\n")) builder.append("# ").append(line).append('\n');
        return builder.append('\n').append(dump).toString();
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Map<?, ?> input;
        try {
            input = (Map<?, ?>) yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        } catch (ClassCastException e) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        // Leading "# " comment lines are not read back into options().header() in this stub,
        // unlike Bukkit, so a loaded configuration keeps a null header.
        if (input != null) convertMapsToSections(input, this);
    }

    protected void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) convertMapsToSections((Map<?, ?>) value, section.createSection(key));
            else section.set(key, value);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ex) {
            // an absent file gives an empty configuration, as in Bukkit
        } catch (IOException ex) {
            // Load failures go to System.err in this stub, where Bukkit logs them at SEVERE
            // through the server logger; in both the empty configuration is still returned.
            System.err.println("Cannot load " + file + ": " + ex);
        } catch (InvalidConfigurationException ex) {
            System.err.println("Cannot load " + file + ": " + ex.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException ex) {
            System.err.println("Cannot load configuration from stream: " + ex);
        } catch (InvalidConfigurationException ex) {
            System.err.println("Cannot load configuration from stream: " + ex.getMessage());
        }
        return config;
    }
}
