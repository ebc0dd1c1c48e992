/*
 * Keeps the in-memory map of NPCs by UUID and controls their life cycle: creating, spawning
 * through NPCSpawner, removing from clients and deleting. It also loads NPCs from npcs.yml in the
 * plugin's data folder and saves them back. Spawned state lives in each NPC's server player
 * object, which spawnNPC sets and despawnNPC clears. The packet-sending methods loop over all
 * online players.
 */
package com.github.pelrabex.advnpcs.npc;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.github.pelrabex.advnpcs.util.NMSHelper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class NPCManager {

    private final AdvNPCs plugin;
    private final Map<UUID, NPC> npcMap = new HashMap<>();
    private File npcFile;
    private FileConfiguration npcConfig;

    public NPCManager(AdvNPCs plugin) {
        this.plugin = plugin;
        // The YAML is parsed here once, and loadNPCs reads from this parsed configuration.
        this.npcFile = new File(plugin.getDataFolder(), "npcs.yml");
        this.npcConfig = YamlConfiguration.loadConfiguration(npcFile);
    }

    public NPC createNPC(Player player, String name) {
        UUID npcId = UUID.randomUUID();
        Location location = player.getLocation();
        NPC npc = new NPC(npcId, name, location, EntityType.PLAYER);
        // The NPC is spawned before it goes into the map, so it is already live when other code
        // can find it.
        spawnNPC(npc);
        npcMap.put(npcId, npc);
        return npc;
    }

    public void spawnNPC(NPC npc) {
        Object serverPlayer = NPCSpawner.spawn(npc);
        npc.setServerPlayer(serverPlayer);
    }

    /**
     * Sends player-info removal and entity removal packets to every online player. Unlike
     * despawnNPC, it leaves the server player set on the NPC.
     */
    public void removeNPC(UUID npcId) {
        NPC npc = npcMap.get(npcId);
        if (npc != null && npc.getServerPlayer() != null) {
            Object serverPlayer = npc.getServerPlayer();
            for (Player player : Bukkit.getOnlinePlayers()) {
                Object playerConnection = NMSHelper.getPlayerConnectionFromCraftPlayer(NMSHelper.getCraftPlayerHandle(player));
                NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundPlayerInfoRemovePacket(Collections.singletonList((UUID) NMSHelper.getEntityUUID(serverPlayer))));
                NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundRemoveEntitiesPacket((Integer) NMSHelper.getEntityId(serverPlayer)));
            }
        }
    }

    public void despawnNPC(UUID npcId) {
        NPC npc = npcMap.get(npcId);
        if (npc != null && npc.getServerPlayer() != null) {
            Object serverPlayer = npc.getServerPlayer();
            for (Player player : Bukkit.getOnlinePlayers()) {
                Object playerConnection = NMSHelper.getPlayerConnectionFromCraftPlayer(NMSHelper.getCraftPlayerHandle(player));
                NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundPlayerInfoRemovePacket(Collections.singletonList((UUID) NMSHelper.getEntityUUID(serverPlayer))));
                NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundRemoveEntitiesPacket((Integer) NMSHelper.getEntityId(serverPlayer)));
            }
            npc.setServerPlayer(null);
        }
    }

    /**
     * Despawns only when the NPC is live, then spawns it fresh. An unknown id does nothing.
     */
    public void respawnNPC(UUID npcId) {
        NPC npc = npcMap.get(npcId);
        if (npc != null) {
            if (npc.getServerPlayer() != null) {
                despawnNPC(npcId);
            }
            spawnNPC(npc);
        }
    }

    public void updateGravity(NPC npc) {
        Object serverPlayer = npc.getServerPlayer();
        if (serverPlayer == null) return;
        // The flag is inverted because the server holds a no-gravity setting: gravity true sends
        // false.
        NMSHelper.setNoGravity(serverPlayer, !npc.hasGravity());
    }

    public void updatePose(NPC npc) {
        Object serverPlayer = npc.getServerPlayer();
        if (serverPlayer == null) return;
        // Sitting chooses the SITTING pose, and otherwise STANDING.
        Object pose = npc.isSitting() ? NMSHelper.getEnumPose("SITTING") : NMSHelper.getEnumPose("STANDING");
        NMSHelper.setPose(serverPlayer, pose);
    }

    public void deleteNPC(UUID npcId) {
        // Clients lose the NPC before the map entry goes, so removeNPC can still look up its
        // server player.
        removeNPC(npcId);
        npcMap.remove(npcId);
    }

    public NPC getNPC(UUID npcId) {
        return npcMap.get(npcId);
    }

    public Map<UUID, NPC> getNpcs() {
        return npcMap;
    }

    public void loadNPCs() {
        // Without a saved file there is nothing to load, and the map stays empty.
        if (!npcFile.exists()) return;
        npcConfig.getKeys(false).forEach(key -> {
            // Each top-level key holds one NPC saved under its UUID string. The map is keyed by
            // the UUID inside the NPC rather than by the key text.
            NPC npc = (NPC) npcConfig.get(key);
            if (npc != null) {
                npcMap.put(npc.getUuid(), npc);
                spawnNPC(npc);
            }
        });
    }

    public void saveNPCs() {
        // Every old top-level entry is cleared first, so NPCs deleted since the last save do not
        // stay in the file.
        npcConfig.getKeys(false).forEach(key -> npcConfig.set(key, null));
        npcMap.forEach((uuid, npc) -> npcConfig.set(uuid.toString(), npc));
        try {
            npcConfig.save(npcFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
