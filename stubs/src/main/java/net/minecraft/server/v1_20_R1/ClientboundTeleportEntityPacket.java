// Stand-in of the server's ClientboundTeleportEntityPacket: the entity, and its rotation when the
// packet is made.
package net.minecraft.server.v1_20_R1;

public record ClientboundTeleportEntityPacket(Entity entity, float yRot, float xRot) implements Packet {

    public ClientboundTeleportEntityPacket(Entity entity) {
        this(entity, entity.getYRot(), entity.getXRot());
    }
}
