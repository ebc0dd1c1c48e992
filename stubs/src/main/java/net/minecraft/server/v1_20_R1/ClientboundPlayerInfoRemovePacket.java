// Stand-in of the server's ClientboundPlayerInfoRemovePacket.
package net.minecraft.server.v1_20_R1;

import java.util.List;
import java.util.UUID;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet {
}
