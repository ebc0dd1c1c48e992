// Stand-in of the server's CraftWorld, a World with its ServerLevel handle.
package org.bukkit.craftbukkit.v1_20_R1;

import net.minecraft.server.v1_20_R1.ServerLevel;

import org.bukkit.World;

public class CraftWorld implements World {

    private final String name;
    private final ServerLevel handle = new ServerLevel(this);

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public ServerLevel getHandle() {
        return handle;
    }
}
