// Stand-in of the server's EnumItemSlot.
package net.minecraft.server.v1_20_R1;

public enum EnumItemSlot {
    MAINHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
