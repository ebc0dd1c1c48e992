// Stand-in of the server's ClientboundRemoveEntitiesPacket.
package net.minecraft.server.v1_20_R1;

public record ClientboundRemoveEntitiesPacket(int entityId) implements Packet {
}
