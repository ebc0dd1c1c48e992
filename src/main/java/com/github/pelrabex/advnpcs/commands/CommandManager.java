/*
 * Turns /npc arguments into calls on the plugin's NPC, path and skin managers, and answers the
 * sender with one message per command. onCommand checks the argument count and the subcommand word
 * first. It then checks whether the action needs a player, finds the NPC by name, and either acts
 * inline or hands off to skin, path, follow or editLines. Toggles flip a flag on the NPC and then
 * ask NpcManager to apply it. onTabComplete offers words for the same argument positions that
 * onCommand reads.
 */
package com.github.pelrabex.advnpcs.commands;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.github.pelrabex.advnpcs.gui.NPCEquipGUI;
import com.github.pelrabex.advnpcs.npc.NPC;
import com.github.pelrabex.advnpcs.skins.Skin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Executor and tab completer of /npc. NPCs are named ignoring case. Returning false from onCommand
 * makes Bukkit send the usage from plugin.yml, and changes nothing.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    /**
     * Membership here is the first gate of onCommand, so an unknown word such as fly gives the
     * usage, and this order is the order tab completion shows.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList("create", "delete", "skin", "equip", "lookclose", "gravity", "sit", "path", "follow", "text", "cmd", "trigger");
    /**
     * Kept lower-case because trigger lower-cases the typed value before checking it, so
     * LEFT_CLICK is accepted and stored as left_click.
     */
    private static final List<String> TRIGGERS = Arrays.asList("right_click", "left_click", "proximity");

    private final AdvNPCs plugin;
    /**
     * One GUI per NPC, since each GUI registers itself as a listener when it is constructed.
     */
    private final Map<UUID, NPCEquipGUI> equipGUIs = new HashMap<>();

    public CommandManager(AdvNPCs plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand needs at least the NPC name in args[1], so /npc or /npc sit alone gives
        // the usage; the subcommand word is compared lower-cased.
        if (args.length < 2 || !SUBCOMMANDS.contains(args[0].toLowerCase())) {
            return false;
        }
        String subcommand = args[0].toLowerCase();
        // Only the actions that cast the sender to Player need one: create passes it to createNPC,
        // equip opens its inventory and path add reads its location, while path start or stop
        // works from the console.
        boolean playerOnly = subcommand.equals("create") || subcommand.equals("equip") || (subcommand.equals("path") && args.length > 2 && args[2].equalsIgnoreCase("add"));
        if (playerOnly && !(sender instanceof Player)) {
            sender.sendMessage("Only players can use /" + label + " " + subcommand + ".");
            return true;
        }
        // create is answered before the lookup because args[1] is the new name rather than an
        // existing one.
        if (subcommand.equals("create")) {
            NPC npc = plugin.getNpcManager().createNPC((Player) sender, args[1]);
            sender.sendMessage("Created NPC " + npc.getName() + ".");
            return true;
        }
        // The lookup ignores case, so /npc delete bob finds Bob.
        NPC npc = findNPC(args[1]);
        if (npc == null) {
            sender.sendMessage("There is no NPC named " + args[1] + ".");
            return true;
        }
        switch (subcommand) {
            case "delete":
                // Any path or follow task of the NPC is ended before NpcManager removes it.
                plugin.getPathManager().stopPath(npc);
                plugin.getNpcManager().deleteNPC(npc.getUuid());
                sender.sendMessage("Deleted NPC " + npc.getName() + ".");
                return true;
            case "skin":
                return skin(sender, npc, args);
            case "equip":
                // computeIfAbsent builds the GUI on the first equip of this NPC and reuses it on
                // later ones, keyed by the NPC's UUID.
                equipGUIs.computeIfAbsent(npc.getUuid(), uuid -> new NPCEquipGUI(plugin, npc)).open((Player) sender);
                sender.sendMessage("Put items in the slots to equip " + npc.getName() + ".");
                return true;
            case "lookclose":
                // The reply reads the flag back after the flip, so it reports the new state.
                npc.setLookAtPlayer(!npc.isLookAtPlayer());
                sender.sendMessage(npc.getName() + " looks at nearby players: " + onOff(npc.isLookAtPlayer()) + ".");
                return true;
            case "gravity":
                npc.setGravity(!npc.hasGravity());
                // The flag alone does not reach the world; updateGravity applies it to the spawned
                // NPC, as updatePose does for sitting below.
                plugin.getNpcManager().updateGravity(npc);
                sender.sendMessage(npc.getName() + " has gravity: " + onOff(npc.hasGravity()) + ".");
                return true;
            case "sit":
                npc.setSitting(!npc.isSitting());
                plugin.getNpcManager().updatePose(npc);
                sender.sendMessage(npc.getName() + " sits: " + onOff(npc.isSitting()) + ".");
                return true;
            case "path":
                return path(sender, npc, args);
            case "follow":
                return follow(sender, npc, args);
            case "text":
                return editLines(sender, npc, npc.getText(), args);
            case "cmd":
                return editLines(sender, npc, npc.getCommands(), args);
            case "trigger":
                // Without a trigger name this gives the usage; a name outside TRIGGERS gets its
                // own message instead.
                if (args.length < 3) return false;
                if (!TRIGGERS.contains(args[2].toLowerCase())) {
                    sender.sendMessage("Unknown trigger " + args[2] + ": use right_click, left_click or proximity.");
                    return true;
                }
                npc.setTrigger(args[2].toLowerCase());
                sender.sendMessage(npc.getName() + " now reacts to " + npc.getTrigger() + ".");
                return true;
            default:
                return false;
        }
    }

    private boolean skin(CommandSender sender, NPC npc, String[] args) {
        if (args.length < 3) return false;
        // getSkin answers from its cache or waits on the HTTP lookup, so the command returns only
        // after it; null leaves the NPC unchanged.
        Skin skin = plugin.getSkinManager().getSkin(args[2]);
        if (skin == null) {
            sender.sendMessage("There is no skin for the unknown name " + args[2] + ".");
            return true;
        }
        npc.setSkin(skin);
        // The username is stored as typed, next to the signed textures.
        npc.setSkinUsername(args[2]);
        // The respawn is how players get the new textures: they see the NPC removed and added
        // again with the new profile.
        plugin.getNpcManager().respawnNPC(npc.getUuid());
        sender.sendMessage(npc.getName() + " now has the skin of " + args[2] + ".");
        return true;
    }

    /**
     * PathManager starts nothing while the NPC has a task, so start stops the current one first.
     */
    private boolean path(CommandSender sender, NPC npc, String[] args) {
        if (args.length < 3) return false;
        switch (args[2].toLowerCase()) {
            case "add":
                // The waypoint is the player's current location, and the reply numbers it by the
                // new list size, so the second add reports waypoint 2.
                npc.getPath().add(((Player) sender).getLocation());
                sender.sendMessage("Added waypoint " + npc.getPath().size() + " to the path of " + npc.getName() + ".");
                return true;
            case "clear":
                npc.getPath().clear();
                sender.sendMessage("Cleared the path of " + npc.getName() + ".");
                return true;
            case "start":
                plugin.getPathManager().stopPath(npc);
                plugin.getPathManager().startPath(npc);
                sender.sendMessage(npc.getName() + " walks its path.");
                return true;
            case "stop":
                plugin.getPathManager().stopPath(npc);
                sender.sendMessage(npc.getName() + " stops.");
                return true;
            default:
                return false;
        }
    }

    private boolean follow(CommandSender sender, NPC npc, String[] args) {
        // With no player name, follow ends following: the stored id is cleared and the running
        // task stopped.
        if (args.length < 3) {
            npc.setFollowing(null);
            plugin.getPathManager().stopPath(npc);
            sender.sendMessage(npc.getName() + " follows no one.");
            return true;
        }
        // getPlayerExact matches the whole name ignoring case, and only among online players, so
        // follow Bob alice finds Alice while an offline name fails.
        Player target = Bukkit.getPlayerExact(args[2]);
        if (target == null) {
            sender.sendMessage("There is no online player named " + args[2] + ".");
            return true;
        }
        // The id is stored on the NPC before the task starts, and the current task is stopped
        // first since PathManager starts nothing while one runs.
        npc.setFollowing(target.getUniqueId());
        plugin.getPathManager().stopPath(npc);
        plugin.getPathManager().startFollowing(npc, target.getUniqueId());
        sender.sendMessage(npc.getName() + " follows " + target.getName() + ".");
        return true;
    }

    /**
     * "add" appends the rest of the arguments as one line; "clear" empties the lines.
     */
    private boolean editLines(CommandSender sender, NPC npc, List<String> lines, String[] args) {
        // add needs at least one word after it, and the words are joined with single spaces, so
        // text Bob add Hello from Bob appends "Hello from Bob"; add alone gives the usage.
        if (args.length > 3 && args[2].equalsIgnoreCase("add")) {
            lines.add(String.join(" ", Arrays.copyOfRange(args, 3, args.length)));
        } else if (args.length == 3 && args[2].equalsIgnoreCase("clear")) {
            lines.clear();
        } else {
            return false;
        }
        // lines is the NPC's own list, so the edit takes effect directly; args[0] names the list,
        // text or cmd, in the reply.
        sender.sendMessage(npc.getName() + " has " + lines.size() + " " + args[0].toLowerCase() + " line(s).");
        return true;
    }

    /**
     * A linear scan that returns the first case-insensitive match, or null when none matches.
     */
    private NPC findNPC(String name) {
        for (NPC npc : plugin.getNpcManager().getNpcs().values()) {
            if (npc.getName().equalsIgnoreCase(name)) {
                return npc;
            }
        }
        return null;
    }

    private static String onOff(boolean value) {
        return value ? "on" : "off";
    }

    /**
     * Offers the subcommands, then NPC names, then the words that the third argument takes, each
     * starting with what is typed so far.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(SUBCOMMANDS);
        } else if (args.length == 2 && !args[0].equalsIgnoreCase("create")) {
            plugin.getNpcManager().getNpcs().values().forEach(npc -> options.add(npc.getName()));
        } else if (args.length == 3) {
            switch (args[0].toLowerCase()) {
                case "path":
                    options.addAll(Arrays.asList("add", "clear", "start", "stop"));
                    break;
                case "text":
                case "cmd":
                    options.addAll(Arrays.asList("add", "clear"));
                    break;
                case "trigger":
                    options.addAll(TRIGGERS);
                    break;
                case "follow":
                    Bukkit.getOnlinePlayers().forEach(player -> options.add(player.getName()));
                    break;
            }
        }
        // Only the last argument filters, ignoring case: p keeps path, b keeps Bob, and an empty
        // last argument keeps every option.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
