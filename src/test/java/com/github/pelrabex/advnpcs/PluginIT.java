/*
 * Checks that the plugin keeps NPCs across a restart. A first server run creates and saves them as
 * it shuts down, and a second run in the same folder spawns them and restores their settings.
 */
package com.github.pelrabex.advnpcs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginIT {

    @Test
    void enablesWithNpcCommandAndSpawnsSavedNpcsAgain(@TempDir Path folder) throws Exception {
        StandInServer server = new StandInServer(folder);
        String[] out = server.run("join Alice", "Alice /npc create Bob");
        assertTrue(out[0].contains("[AdvNPCs] AdvNPCs has been enabled!"));
        assertTrue(out[2].contains("[Alice] Created NPC Bob."));
        // Shutdown output follows the last typed line, so the disable message lands in out[2].
        assertTrue(out[2].contains("[AdvNPCs] AdvNPCs has been disabled!"));
        assertTrue(server.file("npcs.yml").contains("name: Bob"));

        out = server.run("join Alice");
        assertTrue(out[1].contains("[Alice] <- ClientboundAddPlayerPacket[player=Bob at 0.0 64.0 0.0"));
    }

    /**
     * npcs.yml brings back the armor array as a list, the path of Locations, the lines and the
     * trigger.
     */
    @Test
    void settingsSurviveARestart(@TempDir Path folder) throws Exception {
        StandInServer server = new StandInServer(folder);
        server.run("join Alice", "Alice /npc create Bob", "Alice /npc equip Bob", "click Alice 5 DIAMOND_HELMET",
                "move Alice 4 64 0", "Alice /npc path Bob add", "Alice /npc text Bob add Hi", "Alice /npc trigger Bob left_click");

        String[] out = server.run("join Alice", "Alice /npc equip Bob", "hit Alice Bob", "Alice /npc path Bob start", "tick 1", "entities");
        // The nine equip slots come back with the helmet in slot 5, and hitting Bob answers with
        // the saved text under left_click.
        assertTrue(out[2].contains("[Alice] opens inventory 'Equip NPC: Bob' [null, null, null, null, null, ItemStack{DIAMOND_HELMET x 1}, null, null, null]"));
        assertTrue(out[3].contains("[Alice] Hi"));
        // One tick after start he stands at the saved waypoint 4 64 0.
        assertTrue(out[6].contains("entity Bob at 4.0 64.0 0.0"));
    }
}
