/*
 * Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection: a section of a YAML
 * document, read by paths whose keys are joined with '.'.
 */
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> map;
    private final String name;

    public ConfigurationSection(String name, Map<String, Object> map) {
        this.name = name;
        this.map = map;
    }

    /**
     * The section's own key in its parent.
     */
    public String getName() {
        return name;
    }

    /**
     * The keys of this section in file order; the plug-in asks only for the top level (deep false).
     */
    public Set<String> getKeys(boolean deep) {
        // deep is ignored; Bukkit's also lists nested keys as dotted paths when given true.
        return new LinkedHashSet<>(map.keySet());
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        if(value instanceof Map) {
            return new ConfigurationSection(path.substring(path.lastIndexOf('.') + 1), (Map<String, Object>) value);
        }
        return null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private Object get(String path) {
        Object value = map;
        for(String key : path.split("\\.")) {
            if(!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
