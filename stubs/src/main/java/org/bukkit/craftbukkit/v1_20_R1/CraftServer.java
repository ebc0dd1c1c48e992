// Stand-in of the server's CraftServer, the Server that Bukkit hands on to, and of its console: one
// world, the joined players, and a line of standard input for each thing that happens.
package org.bukkit.craftbukkit.v1_20_R1;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_20_R1.MinecraftServer;
import net.minecraft.server.v1_20_R1.PlayerConnection;
import net.minecraft.server.v1_20_R1.ServerPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_20_R1.scheduler.CraftScheduler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class CraftServer implements Server {

    private final MinecraftServer console = new MinecraftServer();
    private final CraftWorld world = new CraftWorld("world");
    private final List<CraftPlayer> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[Console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public MinecraftServer getServer() {
        return console;
    }

    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        // Returns the live list that join adds to, whereas CraftBukkit's getOnlinePlayers gives an
        // unmodifiable view.
        return players;
    }

    @Override
    public CraftPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public CraftPlayer getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public CraftWorld getWorld(String name) {
        // The one world is matched by exact case here, whereas CraftBukkit looks world names up
        // ignoring case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped here, whereas CraftBukkit's custom inventory keeps it as its
        // holder.
        return new CraftInventory(size, title);
    }

    /**
     * A command that no plug-in registered is printed as it would run.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            // An unknown command is only printed to standard output here, whereas CraftBukkit
            // sends the sender its unknown-command message.
            System.out.println(sender.getName() + " runs /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public PluginCommand getPluginCommand(String name) {
        return plugins.stream().map(plugin -> plugin.getCommand(name)).filter(command -> command != null).findFirst().orElse(null);
    }

    public void enablePlugins(File folder) throws Exception {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            plugins.add((JavaPlugin) new JavaPluginLoader().loadPlugin(jar));
        }
        plugins.forEach(JavaPlugin::onEnable);
    }

    public void disablePlugins() {
        // Plug-ins are disabled in load order, whereas Bukkit's plugin manager disables them in
        // reverse order.
        plugins.forEach(JavaPlugin::onDisable);
    }

    /**
     * Runs the console lines until "stop" or the end of the input, echoing each one after "> ".
     */
    public void run(BufferedReader input) throws IOException {
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            System.out.println("> " + line);
            try {
                handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void handle(String line) {
        String[] words = line.split(" ");
        // The first word chooses a scripted event. Only lines that match no event go on to run as
        // commands, whereas CraftBukkit's console runs every line as a command.
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "tab" -> {
                String[] typed = line.substring(line.indexOf('/') + 1).split(" ", -1);
                CraftPlayer player = getPlayerExact(words[1]);
                player.sendMessage("tab: " + getPluginCommand(typed[0]).tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
            }
            case "move" -> {
                CraftPlayer player = getPlayerExact(words[1]);
                Location from = player.getLocation();
                player.getHandle().setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                pluginManager.callEvent(new PlayerMoveEvent(player, from, player.getLocation()));
            }
            case "rightclick" -> {
                // As a client does, with one try for each hand when the entity takes no action.
                for (EquipmentSlot hand : EquipmentSlot.values()) {
                    pluginManager.callEvent(new PlayerInteractEntityEvent(getPlayerExact(words[1]), npc(words[2]), hand));
                }
            }
            case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(getPlayerExact(words[1]), npc(words[2])));
            case "click" -> {
                CraftPlayer player = getPlayerExact(words[1]);
                player.setItemOnCursor(words.length > 3 ? new ItemStack(Material.valueOf(words[3])) : null);
                pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
                System.out.println(player.getName() + " holds " + player.getItemOnCursor() + " on the cursor");
            }
            case "tick" -> scheduler.tick(Integer.parseInt(words[1]));
            case "entities" -> console.getPlayers().stream().filter(npc -> npc.connection == null)
                    .forEach(npc -> System.out.println("entity " + npc + " pose=" + npc.getPose() + " gravity=" + !npc.isNoGravity()));
            default -> {
                CommandSender sender = line.startsWith("/") ? consoleSender : getPlayerExact(words[0]);
                if (sender == null) {
                    System.out.println("No player named " + words[0] + " has joined.");
                    return;
                }
                dispatchCommand(sender, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private void join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer handle = new ServerPlayer(console, world.getHandle(), new GameProfile(id, name));
        handle.connection = new PlayerConnection(name);
        handle.setPos(0, 64, 0);
        players.add(handle.getBukkitEntity());
        pluginManager.callEvent(new PlayerJoinEvent(handle.getBukkitEntity()));
    }

    /**
     * The NPC entity of that name built last.
     */
    private CraftPlayer npc(String name) {
        List<ServerPlayer> built = console.getPlayers();
        for (int i = built.size() - 1; i >= 0; i--) {
            if (built.get(i).connection == null && built.get(i).getGameProfile().getName().equals(name)) {
                return built.get(i).getBukkitEntity();
            }
        }
        return null;
    }
}
