// Stand-in of the server's ClientboundSetEquipmentPacket.
package net.minecraft.server.v1_20_R1;

import com.mojang.datafixers.util.Pair;

import java.util.List;

/**
 * Items are any Object here, not the server's ItemStack.
 */
public record ClientboundSetEquipmentPacket(int entity, List<Pair<EnumItemSlot, Object>> slots) implements Packet {
}
