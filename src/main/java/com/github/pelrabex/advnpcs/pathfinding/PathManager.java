/*
 * Drives NPC movement with repeating scheduler tasks, at most one per NPC, kept in a map keyed by
 * the NPC's UUID. startPath walks the NPC's waypoint list in a loop and startFollowing steers it
 * toward a player; each task re-issues a navigation move every 20 ticks, starting at once. Both
 * starters do nothing while any task is stored for that NPC, and stopPath cancels and removes it.
 * A task that cancels itself stays in the map until stopPath is called, so the starters keep
 * returning early for that NPC.
 */
package com.github.pelrabex.advnpcs.pathfinding;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.github.pelrabex.advnpcs.npc.NPC;
import com.github.pelrabex.advnpcs.util.NMSHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PathManager {

    private final AdvNPCs plugin;
    private final Map<UUID, BukkitRunnable> tasks = new HashMap<>();

    public PathManager(AdvNPCs plugin) {
        this.plugin = plugin;
    }

    public void startPath(final NPC npc) {
        if (this.tasks.containsKey(npc.getUuid())) {
            return;
        }

        BukkitRunnable task = new BukkitRunnable() {
            private int index = 0;

            @Override
            public void run() {
                if (npc.getPath() == null || npc.getPath().isEmpty()) {
                    cancel();
                    return;
                }

                // Wrapping to 0 makes the path repeat: with three waypoints, once waypoint 2 is
                // reached the index becomes 3 and the next run targets waypoint 0 again; it also
                // covers a path that shrank since the last run.
                if (index >= npc.getPath().size()) {
                    index = 0;
                }

                Location target = npc.getPath().get(index);

                Object serverPlayer = npc.getServerPlayer();
                if (serverPlayer == null) {
                    cancel();
                    return;
                }

                Object navigation = NMSHelper.getEntityNavigation(serverPlayer);
                NMSHelper.navigationMoveTo(navigation, target.getX(), target.getY(), target.getZ(), 1.0);

                // move on to the next waypoint once the NPC is close enough
                try {
                    // The waypoint only advances when a run finds the NPC under one block from it,
                    // so the same target is re-sent every 20 ticks until then; any exception here
                    // is printed and leaves the index unchanged.
                    if (((Location) NMSHelper.getBukkitEntity(serverPlayer).getClass().getMethod("getLocation").invoke(NMSHelper.getBukkitEntity(serverPlayer))).distance(target) < 1.0) {
                        index++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.runTaskTimer(plugin, 0L, 20L);
        this.tasks.put(npc.getUuid(), task);
    }

    public void startFollowing(final NPC npc, final UUID targetUuid) {
        if (this.tasks.containsKey(npc.getUuid())) {
            return;
        }

        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                Player target = Bukkit.getPlayer(targetUuid);
                // The task ends when following is cleared on the NPC or the target player is
                // unknown or offline.
                if (npc.getFollowing() == null || target == null || !target.isOnline()) {
                    cancel();
                    return;
                }

                Object serverPlayer = npc.getServerPlayer();
                if (serverPlayer == null) {
                    cancel();
                    return;
                }

                Object navigation = NMSHelper.getEntityNavigation(serverPlayer);
                NMSHelper.navigationMoveTo(navigation, target.getLocation().getX(), target.getLocation().getY(), target.getLocation().getZ(), 1.0);
            }
        };
        task.runTaskTimer(plugin, 0L, 20L);
        this.tasks.put(npc.getUuid(), task);
    }

    public void stopPath(NPC npc) {
        if (this.tasks.containsKey(npc.getUuid())) {
            this.tasks.get(npc.getUuid()).cancel();
            this.tasks.remove(npc.getUuid());
        }
    }
}
