/*
 * Plugin entry point that wires the NPC, skin and path managers together on enable and saves NPCs
 * and skins on disable. onEnable registers the two serializable classes first, builds the
 * managers, loads saved data, then hooks up the listener and the npc command. Other classes reach
 * the managers through the getters.
 */
package com.github.pelrabex.advnpcs;

import com.github.pelrabex.advnpcs.commands.CommandManager;
import com.github.pelrabex.advnpcs.listeners.NPCListener;
import com.github.pelrabex.advnpcs.npc.NPC;
import com.github.pelrabex.advnpcs.npc.NPCManager;
import com.github.pelrabex.advnpcs.pathfinding.PathManager;
import com.github.pelrabex.advnpcs.skins.Skin;
import com.github.pelrabex.advnpcs.skins.SkinManager;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvNPCs extends JavaPlugin {

    private NPCManager npcManager;
    private SkinManager skinManager;
    private PathManager pathManager;

    @Override
    public void onEnable() {
        // Registration has to come before the managers below load their YAML, since NPC and Skin
        // objects can only be rebuilt from their maps once their classes are registered.
        ConfigurationSerialization.registerClass(NPC.class);
        ConfigurationSerialization.registerClass(Skin.class);

        this.npcManager = new NPCManager(this);
        this.skinManager = new SkinManager(this);
        this.pathManager = new PathManager(this);

        npcManager.loadNPCs();
        skinManager.loadSkins();

        new NPCListener(this);

        CommandManager commandManager = new CommandManager(this);
        getCommand("npc").setExecutor(commandManager);
        getCommand("npc").setTabCompleter(commandManager);

        getLogger().info("AdvNPCs has been enabled!");
    }

    @Override
    public void onDisable() {
        // A manager stays null if onEnable stopped before creating it, so each save is guarded.
        if (npcManager != null) {
            npcManager.saveNPCs();
        }
        if (skinManager != null) {
            skinManager.saveSkins();
        }
        getLogger().info("AdvNPCs has been disabled!");
    }

    public NPCManager getNpcManager() {
        return npcManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public PathManager getPathManager() {
        return pathManager;
    }
}
