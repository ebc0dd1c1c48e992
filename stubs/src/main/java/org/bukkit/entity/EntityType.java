// Stand-in of Bukkit's EntityType.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
