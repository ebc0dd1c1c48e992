/*
 * Reacts to player events on behalf of every stored NPC. A join makes every NPC spawn fresh, and
 * clicks or hits on an NPC's player entity run its text and commands when its trigger matches.
 * Movement turns look-at NPCs toward nearby players and fires proximity triggers. NPCs are matched
 * by comparing the Bukkit wrapper of each NPC's server player with the event's entity, and
 * handleInteraction is the shared action for all three triggers.
 */
package com.github.pelrabex.advnpcs.listeners;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.github.pelrabex.advnpcs.npc.NPC;
import com.github.pelrabex.advnpcs.util.NMSHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;

public class NPCListener implements Listener {

    private final AdvNPCs plugin;

    public NPCListener(AdvNPCs plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // On each join, every NPC is removed from the clients of all online players and spawned
        // again through the manager.
        for (NPC npc : plugin.getNpcManager().getNpcs().values()) {
            plugin.getNpcManager().removeNPC(npc.getUuid());
            plugin.getNpcManager().spawnNPC(npc);
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // The client sends one event for each hand, so only the main hand's counts.
        if (event.getRightClicked() instanceof Player && event.getHand() == EquipmentSlot.HAND) {
            Player npcPlayer = (Player) event.getRightClicked();
            for (NPC npc : plugin.getNpcManager().getNpcs().values()) {
                // The null check keeps getBukkitEntity from being called for NPCs that are not
                // spawned.
                if (npc.getServerPlayer() != null && NMSHelper.getBukkitEntity(npc.getServerPlayer()).equals(npcPlayer) && npc.getTrigger().equals("right_click")) {
                    handleInteraction(npc, event.getPlayer());
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Left clicks arrive as melee damage, so a player hitting an NPC's entity fires its
        // left_click trigger. The damage event itself is not cancelled.
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            Player npcPlayer = (Player) event.getEntity();
            Player player = (Player) event.getDamager();
            for (NPC npc : plugin.getNpcManager().getNpcs().values()) {
                if (npc.getServerPlayer() != null && NMSHelper.getBukkitEntity(npc.getServerPlayer()).equals(npcPlayer) && npc.getTrigger().equals("left_click")) {
                    handleInteraction(npc, player);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        for (NPC npc : plugin.getNpcManager().getNpcs().values()) {
            // Only look-at NPCs in the mover's world and within 10 blocks turn. The world check
            // comes first because Location.distance throws for locations in different worlds.
            if (npc.isLookAtPlayer() && npc.getServerPlayer() != null && npc.getLocation().getWorld().equals(player.getWorld()) && npc.getLocation().distance(player.getLocation()) < 10) {
                Object serverPlayer = npc.getServerPlayer();
                try {
                    // The location is read through reflection from the NPC's Bukkit entity. Its
                    // direction is then set from the vector pointing at the moving player.
                    Location loc = (Location) NMSHelper.getBukkitEntity(serverPlayer).getClass().getMethod("getLocation").invoke(NMSHelper.getBukkitEntity(serverPlayer));
                    loc.setDirection(player.getLocation().subtract(loc).toVector());

                    // Degrees are packed into one byte of 256 steps. Yaw 90 gives 64, and yaw 180
                    // gives 128, which the byte cast wraps to -128.
                    byte yaw = (byte) (loc.getYaw() * 256.0f / 360.0f);
                    // The teleport packet carries the entity's own rotation.
                    ((Player) NMSHelper.getBukkitEntity(serverPlayer)).setRotation(loc.getYaw(), loc.getPitch());

                    Object headPacket = NMSHelper.getClientboundRotateHeadPacket(serverPlayer, yaw);
                    Object teleportPacket = NMSHelper.getClientboundTeleportEntityPacket(serverPlayer);

                    for (Player p : Bukkit.getOnlinePlayers()) {
                        Object playerConnection = NMSHelper.getPlayerConnectionFromCraftPlayer(NMSHelper.getCraftPlayerHandle(p));
                        NMSHelper.sendPacketToPlayerConnection(playerConnection, headPacket);
                        NMSHelper.sendPacketToPlayerConnection(playerConnection, teleportPacket);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This fires once on the move that comes within 5 blocks; moves that stay nearby repeat
            // nothing.
            if (npc.getTrigger().equals("proximity") && npc.getServerPlayer() != null && npc.getLocation().getWorld().equals(player.getWorld()) && npc.getLocation().distance(event.getTo()) < 5 && npc.getLocation().distance(event.getFrom()) >= 5) {
                handleInteraction(npc, player);
            }
        }
    }

    /**
     * Each text line is sent to the player, then each command runs as the console with %player%
     * replaced. For example, "give %player% bread" becomes "give Steve bread".
     */
    private void handleInteraction(NPC npc, Player player) {
        for (String text : npc.getText()) {
            player.sendMessage(text);
        }
        for (String command : npc.getCommands()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
    }
}
