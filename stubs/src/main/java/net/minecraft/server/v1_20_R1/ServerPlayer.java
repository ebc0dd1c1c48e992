// Stand-in of the server's ServerPlayer. A joined player's has a connection; an NPC's has none, and
// its navigation takes it straight to the point given.
package net.minecraft.server.v1_20_R1;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;

public class ServerPlayer extends Entity {

    public PlayerConnection connection;
    private final GameProfile profile;
    private final CraftPlayer bukkitEntity = new CraftPlayer(this);
    private final PathNavigation navigation = new PathNavigation(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
        server.getPlayers().add(this);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Override
    public String toString() {
        return profile.getName() + " at " + getX() + " " + getY() + " " + getZ() + " (id " + getId() + ")";
    }
}
