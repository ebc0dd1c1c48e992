// Stand-in of the server's EnumPose.
package net.minecraft.server.v1_20_R1;

public enum EnumPose {
    STANDING,
    SITTING
}
