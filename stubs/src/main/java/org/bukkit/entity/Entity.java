// Stand-in of Bukkit's Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    void setRotation(float yaw, float pitch);
}
