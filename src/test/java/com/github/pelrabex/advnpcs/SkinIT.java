/*
 * Checks skin lookups end to end. The plugin asks a local HTTP service given through the Mojang
 * URL property, resends the NPC with the signed textures and saves both the username and the skin.
 * A later run answers from skins.yml when that service cannot be reached.
 */
package com.github.pelrabex.advnpcs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkinIT {

    /**
     * The textures property that the printed add packet must show for the looked-up name.
     */
    private static final String TEXTURES = "name=Bob, properties={textures=Property[name=textures, "
            + "value=eyJwcm9maWxlSWQiOiI0ZTZmNzQ2MzY4MDAwMDAwMDAwMDAwMDAwMDAwMDAwMCIsInByb2ZpbGVOYW1lIjoiTm90Y2gifQ==, "
            + "signature=Fm0Gd6iPQmezGyjtfxYdKMUW8i5iQk8NixaRUWlXWuw=]}";

    @Test
    void skinIsLookedUpSentAndKept(@TempDir Path folder) throws Exception {
        StandInServer server = new StandInServer(folder);
        // The NPC name is typed in lower case and still found; out[3] holds the respawn, the
        // textures and the reply.
        String[] out = server.run("join Alice", "Alice /npc create Bob", "Alice /npc skin bob Notch");
        assertTrue(out[3].contains("[Alice] <- ClientboundRemoveEntitiesPacket"));
        assertTrue(out[3].contains(TEXTURES));
        assertTrue(out[3].contains("[Alice] Bob now has the skin of Notch."));
        assertTrue(server.file("npcs.yml").contains("skin.username: Notch"));
        assertTrue(server.file("skins.yml").contains("Notch:"));

        // With the Mojang stand-in gone, Notch still comes from skins.yml and a new name finds nothing.
        server.mojangUrl = "http://localhost:" + StandInServer.freePort();
        out = server.run("join Alice", "Alice /npc skin Bob Notch", "Alice /npc skin Bob Dinnerbone");
        assertTrue(out[2].contains(TEXTURES));
        assertTrue(out[2].contains("[Alice] Bob now has the skin of Notch."));
        assertTrue(out[3].contains("[Alice] There is no skin for the unknown name Dinnerbone."));
    }

    @Test
    void unknownNameChangesNothing(@TempDir Path folder) throws Exception {
        StandInServer server = new StandInServer(folder);
        // The lookup gives null, so nothing is resent and npcs.yml gets no skin.
        String[] out = server.run("join Alice", "Alice /npc create Bob", "Alice /npc skin Bob no-such-name!");
        assertTrue(out[3].contains("[Alice] There is no skin for the unknown name no-such-name!."));
        assertFalse(out[3].contains("Clientbound"));
        assertFalse(server.file("npcs.yml").contains("skin"));
    }
}
