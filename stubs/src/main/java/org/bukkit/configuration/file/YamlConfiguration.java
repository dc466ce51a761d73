/*
 * Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: a YAML file read and
 * written with SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public YamlConfiguration() {
        super("", new LinkedHashMap<>());
    }

    /**
     * A file that can't be read gives an empty configuration, after its error is printed.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if(loaded != null) {
                config.map.putAll(loaded);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Sets the value at path unless one is there already.
     */
    @SuppressWarnings("unchecked")
    public void addDefault(String path, Object value) {
        // Unlike Bukkit, which keeps defaults in a separate defaults section and saves them only
        // when copyDefaults is on, this stub writes the value into the configuration itself, so
        // save writes it out.
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for(int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        }
        section.putIfAbsent(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, writer);
        }
    }
}
