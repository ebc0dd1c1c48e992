// Stand-in of the server's PlayerConnection: keeps and prints each packet that its player is sent.
package net.minecraft.server.v1_20_R1;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {

    private final String playerName;
    private final List<Packet> sent = new ArrayList<>();

    public PlayerConnection(String playerName) {
        this.playerName = playerName;
    }

    public void send(Packet packet) {
        sent.add(packet);
        System.out.println("[" + playerName + "] <- " + packet);
    }
}
