// Stand-in of Bukkit's Material: AIR, which the plug-in names, and a few items to equip.
package org.bukkit;

public enum Material {
    AIR,
    DIAMOND_SWORD,
    DIAMOND_HELMET,
    DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS,
    DIAMOND_BOOTS
}
