// Stand-in of the server's ServerLevel, the handle of a CraftWorld.
package net.minecraft.server.v1_20_R1;

import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;

public class ServerLevel {

    private final CraftWorld world;

    public ServerLevel(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }
}
