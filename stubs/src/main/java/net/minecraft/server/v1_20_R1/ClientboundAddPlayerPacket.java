// Stand-in of the server's ClientboundAddPlayerPacket.
package net.minecraft.server.v1_20_R1;

public record ClientboundAddPlayerPacket(ServerPlayer player) implements Packet {
}
