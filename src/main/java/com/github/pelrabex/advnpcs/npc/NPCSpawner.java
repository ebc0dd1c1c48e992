/*
 * Spawns an NPC as a server-side player entity and shows it to everyone online. spawn builds a
 * game profile from the NPC's UUID and name, attaches the skin as a textures property when there
 * is one, and creates and positions the player object through NMSHelper. It then sends each online
 * player a player-info update followed by an add-player packet, so players who join later receive
 * nothing from this call.
 */
package com.github.pelrabex.advnpcs.npc;

import com.github.pelrabex.advnpcs.skins.Skin;
import com.github.pelrabex.advnpcs.util.NMSHelper;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NPCSpawner {

    public static Object spawn(NPC npc) {
        Object minecraftServer = NMSHelper.getMinecraftServerInstance();
        Object serverLevel = NMSHelper.getCraftWorldHandle(npc.getLocation().getWorld());
        Object gameProfile = NMSHelper.getGameProfile(npc.getUuid(), npc.getName());

        if (npc.getSkin() != null) {
            Skin skin = npc.getSkin();
            Object propertyMap = NMSHelper.getGameProfileProperties(gameProfile);
            NMSHelper.putProperty(propertyMap, "textures", NMSHelper.getProperty("textures", skin.getValue(), skin.getSignature()));
        }

        Object serverPlayer = NMSHelper.createServerPlayer(minecraftServer, serverLevel, gameProfile);
        NMSHelper.setEntityPosition(serverPlayer, npc.getLocation().getX(), npc.getLocation().getY(), npc.getLocation().getZ());

        // send packets
        for (Player player : Bukkit.getOnlinePlayers()) {
            Object playerConnection = NMSHelper.getPlayerConnectionFromCraftPlayer(NMSHelper.getCraftPlayerHandle(player));
            // The info packet goes first so each client holds the profile entry before the entity
            // it names is spawned.
            NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundPlayerInfoUpdatePacket(NMSHelper.getEnumPlayerInfoAction("ADD_PLAYER"), serverPlayer));
            NMSHelper.sendPacketToPlayerConnection(playerConnection, NMSHelper.getClientboundAddPlayerPacket(serverPlayer));
        }

        return serverPlayer;
    }
}
