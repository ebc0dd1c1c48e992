// Stand-in of the server's ClientboundPlayerInfoUpdatePacket: carries the player's game profile.
package net.minecraft.server.v1_20_R1;

import com.mojang.authlib.GameProfile;

public record ClientboundPlayerInfoUpdatePacket(Action action, GameProfile profile) implements Packet {

    public ClientboundPlayerInfoUpdatePacket(Action action, ServerPlayer player) {
        this(action, player.getGameProfile());
    }

    public enum Action {
        ADD_PLAYER
    }
}
