// Stand-in of the server's MinecraftServer: keeps every ServerPlayer built, joined players and NPCs.
package net.minecraft.server.v1_20_R1;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {

    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
