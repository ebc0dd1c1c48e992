// Stand-in of Bukkit's JavaPluginLoader: reads a jar's plugin.yml (name, main and the commands with
// their usage) and builds its main class, with plugins/NAME as its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {

    @SuppressWarnings("unchecked")
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        // Only the usage is read for each command, while Bukkit also reads aliases, description
        // and permission.
        declared.forEach((label, options) -> {
            PluginCommand command = new PluginCommand();
            command.setUsage((String) options.getOrDefault("usage", "/<command>"));
            commands.put(label.toLowerCase(), command);
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(file.getParentFile(), name), commands);
        return plugin;
    }
}
