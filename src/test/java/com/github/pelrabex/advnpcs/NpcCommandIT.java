/*
 * Runs the packaged plugin in a separate server process and checks each /npc subcommand through
 * what the console prints: chat lines, packets per player, the entities listing and npcs.yml. run
 * puts a join of Alice and the creation of Bob at 0 64 0 before the given lines. It drops the
 * start-up and join output, so out[0] is the create's output and out[i] belongs to the i-th given
 * line.
 */
package com.github.pelrabex.advnpcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each subcommand as a player types it in the stand-in server; Alice joins at 0 64 0 and creates
 * Bob there first.
 */
class NpcCommandIT {

    private StandInServer server;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        // Each test gets an empty folder; a second server.run in the same test reuses it, acting
        // as a restart that reads the saved files.
        server = new StandInServer(folder);
    }

    private String[] run(String... lines) throws Exception {
        String[] all = new String[lines.length + 2];
        all[0] = "join Alice";
        all[1] = "Alice /npc create Bob";
        System.arraycopy(lines, 0, all, 2, lines.length);
        String[] out = server.run(all);
        return Arrays.copyOfRange(out, 2, out.length);
    }

    @Test
    void createIsSentToOnlinePlayers() throws Exception {
        // Called directly, so out[3] is the create, after start-up and two joins; both online
        // players get the spawn packet.
        String[] out = server.run("join Alice", "join Carol", "Alice /npc create Bob");
        assertTrue(out[3].contains("[Alice] <- ClientboundAddPlayerPacket[player=Bob at 0.0 64.0 0.0"));
        assertTrue(out[3].contains("[Carol] <- ClientboundAddPlayerPacket[player=Bob at 0.0 64.0 0.0"));
    }

    @Test
    void deleteRemovesForGood() throws Exception {
        // Bob is told to follow Alice and then deleted by a lower-case name; out[6], twenty ticks
        // after she moves to 3 64 3, must list him at 0 64 0.
        String[] out = run("Alice /npc create Carl", "Alice /npc follow Bob Alice", "Alice /npc delete bob", "move Alice 3 64 3", "tick 20", "entities");
        assertTrue(out[3].contains("[Alice] <- ClientboundRemoveEntitiesPacket"));
        assertTrue(out[3].contains("[Alice] Deleted NPC Bob."));
        assertTrue(out[6].contains("entity Bob at 0.0 64.0 0.0"));

        // A restart in the same folder sends Carl but not Bob to a joining player, so the deletion
        // reached npcs.yml.
        out = server.run("join Alice");
        assertFalse(out[1].contains("player=Bob"));
        assertTrue(out[1].contains("player=Carl"));
    }

    @Test
    void equipSetsMainHandThenHelmet() throws Exception {
        // Slot 0 is the main hand and slot 5 the helmet: out[3] sends the sword with an empty
        // head, out[4] adds the helmet, out[5] swaps boots into the main hand and out[6] clicks
        // slot 2.
        String[] out = run("Alice /npc equip Bob", "Alice /npc equip Bob", "click Alice 0 DIAMOND_SWORD", "click Alice 5 DIAMOND_HELMET",
                "click Alice 0 DIAMOND_BOOTS", "click Alice 2 DIAMOND_SWORD");
        assertTrue(out[2].contains("[Alice] opens inventory 'Equip NPC: Bob'"));
        assertTrue(out[3].contains("<- ClientboundSetEquipmentPacket[entity=")
                && out[3].contains("[Pair[first=MAINHAND, second=ItemStack{DIAMOND_SWORD x 1}], Pair[first=HEAD, second=null]"));
        assertTrue(out[4].contains("Pair[first=HEAD, second=ItemStack{DIAMOND_HELMET x 1}]"));
        // Opened twice, the GUI still swaps the item in a filled slot once.
        assertEquals(2, out[5].split("<- ClientboundSetEquipmentPacket").length);
        assertTrue(out[5].contains("Pair[first=MAINHAND, second=ItemStack{DIAMOND_BOOTS x 1}]"));
        // Slots 1 to 4 hold no equipment and leave the item on the cursor.
        assertTrue(out[6].startsWith("click Alice 2 DIAMOND_SWORD\nAlice holds ItemStack{DIAMOND_SWORD x 1} on the cursor\n"), out[6]);
    }

    @Test
    void lookcloseTurnsTheHeadTowardsNearPlayers() throws Exception {
        // Head rotation is sent only while lookclose is on and the player is near: none before
        // turning it on, one at 3 64 4, none at 30 64 0 or after turning it off.
        String[] out = run("move Alice 3 64 4", "Alice /npc lookclose Bob", "move Alice 3 64 4", "move Alice 30 64 0",
                "Alice /npc lookclose Bob", "move Alice 3 64 4");
        assertFalse(out[1].contains("RotateHead"));
        assertTrue(out[3].contains("[Alice] <- ClientboundRotateHeadPacket[entity=Bob at 0.0 64.0 0.0") && out[3].contains("yHeadRot=-27]"));
        assertFalse(out[4].contains("RotateHead"));
        assertFalse(out[6].contains("RotateHead"));
    }

    /**
     * Starting a path or a follow ends the NPC's other task first.
     */
    @Test
    void pathWalksItsWaypointsInALoopUntilStopped() throws Exception {
        String[] out = run("move Alice 5 64 0", "Alice /npc path Bob add", "move Alice 5 64 5", "Alice /npc path Bob add",
                "Alice /npc follow Bob Alice", "Alice /npc path Bob start", "tick 1", "entities", "tick 20", "entities", "tick 20", "entities",
                "Alice /npc path Bob stop", "tick 20", "entities", "Alice /npc path Bob clear", "Alice /npc path Bob start", "tick 40", "entities");
        // One tick after start Bob stands at waypoint one, though he was following Alice just
        // before.
        assertTrue(out[8].contains("entity Bob at 5.0 64.0 0.0"));
        assertTrue(out[10].contains("entity Bob at 5.0 64.0 5.0"));
        // He is back at waypoint one after the second, so the path loops; stopping, and then
        // starting an emptied path, leave him there.
        assertTrue(out[12].contains("entity Bob at 5.0 64.0 0.0"));
        assertTrue(out[15].contains("entity Bob at 5.0 64.0 0.0"));
        assertTrue(out[19].contains("entity Bob at 5.0 64.0 0.0"));
    }

    @Test
    void followGoesAfterThePlayerUntilStopped() throws Exception {
        // Bob first walks a one-waypoint path; follow with a lower-case player name replaces it,
        // and out[7] shows him at Alice's 9 64 9.
        String[] out = run("move Alice 6 64 2", "Alice /npc path Bob add", "Alice /npc path Bob start", "move Alice 9 64 9",
                "Alice /npc follow Bob alice", "tick 1", "entities", "Alice /npc follow Bob", "move Alice 1 64 1", "tick 40", "entities");
        assertTrue(out[7].contains("entity Bob at 9.0 64.0 9.0"));
        assertTrue(out[8].contains("[Alice] Bob follows no one."));
        // After follow with no player, a move and forty ticks leave him at 9 64 9.
        assertTrue(out[11].contains("entity Bob at 9.0 64.0 9.0"));
    }

    @Test
    void eachTriggerFiresOnlyItsOwnNpc() throws Exception {
        // Carl stands with Bob at 0 64 0 on left_click, typed in upper case, and Dana at 50 64 0
        // on proximity; Bob keeps right_click with a text line and a command using %player%.
        String[] out = run("Alice /npc create Carl", "move Alice 50 64 0", "Alice /npc create Dana", "move Alice 0 64 0",
                "Alice /npc text Bob add Hello from Bob", "Alice /npc cmd Bob add give %player% bread",
                "Alice /npc text Carl add Carl here", "Alice /npc trigger Carl LEFT_CLICK",
                "Alice /npc text Dana add Dana waves", "Alice /npc trigger Dana proximity",
                "rightclick Alice Bob", "rightclick Alice Carl", "hit Alice Carl", "hit Alice Bob", "move Alice 47 64 0", "move Alice 48 64 0",
                "Alice /npc text Bob clear", "Alice /npc cmd Bob clear", "rightclick Alice Bob");
        // Both hands' events come with one right click, and the lines run once.
        assertEquals("rightclick Alice Bob\n[Alice] Hello from Bob\nCONSOLE runs /give Alice bread", out[11]);
        // Right-clicking Carl and hitting Bob answer nothing, since neither matches that NPC's
        // trigger.
        String quiet = out[12] + out[14];
        assertFalse(quiet.contains("[Alice] Carl here") || quiet.contains("[Alice] Hello") || quiet.contains("runs /"));
        assertEquals("hit Alice Carl\n[Alice] Carl here", out[13]);
        // Stepping to 47 64 0, three blocks from Dana, fires her text once; the move away in
        // out[4] and the step to 48 64 0 fire nothing.
        assertTrue(out[15].contains("[Alice] Dana waves"));
        assertFalse(out[4].contains("Dana waves") || out[16].contains("Dana waves"));
        // With both lists cleared, a right click on Bob prints neither text nor a console command.
        assertEquals("rightclick Alice Bob", out[19].substring(0, out[19].indexOf('\n')));
        assertFalse(out[19].contains("[Alice] Hello") || out[19].contains("runs /"));
    }

    @Test
    void gravityToggles() throws Exception {
        // Gravity starts on, so the first toggle lists gravity=false and the second gravity=true.
        String[] out = run("Alice /npc gravity Bob", "entities", "Alice /npc gravity Bob", "entities");
        assertTrue(out[2].contains("gravity=false"));
        assertTrue(out[4].contains("gravity=true"));
    }

    @Test
    void sitToggles() throws Exception {
        String[] out = run("Alice /npc sit Bob", "entities", "Alice /npc sit Bob", "entities");
        assertTrue(out[2].contains("pose=SITTING"));
        assertTrue(out[4].contains("pose=STANDING"));
    }

    @Test
    void joinSendsEveryNpcAgain() throws Exception {
        // Another player joining resends the NPCs: Alice gets Bob removed from the player list and
        // spawned again, and Dave gets Bob and Carl.
        String[] out = run("Alice /npc create Carl", "join Dave");
        assertTrue(out[2].contains("[Alice] <- ClientboundPlayerInfoRemovePacket"));
        assertTrue(out[2].contains("[Alice] <- ClientboundAddPlayerPacket[player=Bob"));
        assertTrue(out[2].contains("[Dave] <- ClientboundAddPlayerPacket[player=Bob"));
        assertTrue(out[2].contains("[Dave] <- ClientboundAddPlayerPacket[player=Carl"));
    }

    @Test
    void tabCompletesEachArgument() throws Exception {
        // An empty word lists every subcommand, p keeps path, b matches Bob ignoring case, and
        // create offers nothing.
        String[] out = run("tab Alice /npc ", "tab Alice /npc p", "tab Alice /npc sit b", "tab Alice /npc path Bob s",
                "tab Alice /npc text Bob ", "tab Alice /npc trigger Bob ", "tab Alice /npc follow Bob a", "tab Alice /npc create ");
        assertTrue(out[1].contains("tab: [create, delete, skin, equip, lookclose, gravity, sit, path, follow, text, cmd, trigger]"));
        assertTrue(out[2].contains("tab: [path]"));
        assertTrue(out[3].contains("tab: [Bob]"));
        assertTrue(out[4].contains("tab: [start, stop]"));
        assertTrue(out[5].contains("tab: [add, clear]"));
        assertTrue(out[6].contains("tab: [right_click, left_click, proximity]"));
        assertTrue(out[7].contains("tab: [Alice]"));
        assertTrue(out[8].contains("tab: []"));
    }

    @Test
    void wrongInputAnswersAndChangesNothing() throws Exception {
        String[] out = run("/npc create Carl", "/npc equip Bob", "/npc path Bob add", "Alice /npc", "Alice /npc fly Bob",
                "Alice /npc skin Bob", "Alice /npc path Bob fly", "Alice /npc text Bob add", "Alice /npc trigger Bob",
                "Alice /npc lookclose Nobody", "Alice /npc follow Bob Zed", "Alice /npc trigger Bob jump", "entities");
        for (int i = 1; i <= 3; i++) {
            assertTrue(out[i].contains("[Console] Only players can use /npc "), out[i]);
        }
        for (int i = 4; i <= 9; i++) {
            assertTrue(out[i].contains("[Alice] /npc create <name>"), out[i]);
        }
        assertTrue(out[10].contains("[Alice] There is no NPC named Nobody."));
        assertTrue(out[11].contains("[Alice] There is no online player named Zed."));
        assertTrue(out[12].contains("[Alice] Unknown trigger jump"));
        for (int i = 1; i <= 12; i++) {
            assertFalse(out[i].contains("Clientbound"), out[i]);
        }
        // Bob stays standing with gravity, and npcs.yml holds only his defaults, with no Carl,
        // follow target or skin.
        assertTrue(out[13].startsWith("entities\nentity Bob at 0.0 64.0 0.0 (id 2) pose=STANDING gravity=true\n["), out[13]);
        String saved = server.file("npcs.yml");
        assertTrue(saved.contains("path: []") && saved.contains("text: []") && saved.contains("trigger: right_click") && saved.contains("lookAtPlayer: false"));
        assertFalse(saved.contains("Carl") || saved.contains("following") || saved.contains("skin"));
    }
}
