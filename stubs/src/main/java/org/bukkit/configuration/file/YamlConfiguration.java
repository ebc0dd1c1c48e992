// Stand-in of Bukkit's YamlConfiguration, handing on to SnakeYAML. Each ConfigurationSerializable is
// written as a map with its "==" alias, an array as a list, and both are rebuilt on loading.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        Map<String, Object> data = new LinkedHashMap<>();
        getKeys(false).forEach(key -> data.put(key, toYaml(get(key))));
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(data);
    }

    /**
     * A missing file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                Map<?, ?> data = new Yaml().load(Files.readString(file.toPath()));
                if (data != null) {
                    data.forEach((key, value) -> config.set(key.toString(), fromYaml(value)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(serializable.getClass()));
            serializable.serialize().forEach((key, item) -> data.put(key, toYaml(item)));
            return data;
        }
        if (value instanceof Object[] array) {
            value = Arrays.asList(array);
        }
        if (value instanceof List<?> list) {
            List<Object> items = new ArrayList<>();
            list.forEach(item -> items.add(toYaml(item)));
            return items;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> data = new LinkedHashMap<>();
            map.forEach((key, item) -> data.put(key.toString(), fromYaml(item)));
            // A map without the alias stays a plain map here, and one with an unregistered alias
            // loads as null. Bukkit's YamlConfiguration turns the first into a configuration
            // section and throws on the second.
            return data.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(data) : data;
        }
        if (value instanceof List<?> list) {
            List<Object> items = new ArrayList<>();
            list.forEach(item -> items.add(fromYaml(item)));
            return items;
        }
        return value;
    }
}
