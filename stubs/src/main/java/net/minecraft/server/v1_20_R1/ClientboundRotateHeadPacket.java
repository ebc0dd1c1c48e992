// Stand-in of the server's ClientboundRotateHeadPacket.
package net.minecraft.server.v1_20_R1;

public record ClientboundRotateHeadPacket(Entity entity, byte yHeadRot) implements Packet {
}
