// Stand-in of the server's ClientboundTeleportEntityPacket.
package net.minecraft.server.v1_20_R1;

public record ClientboundTeleportEntityPacket(Entity entity) implements Packet {
}
