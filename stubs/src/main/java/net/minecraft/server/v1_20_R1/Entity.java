// Stand-in of the server's Entity: an id, a position and rotation in a level, gravity and pose.
package net.minecraft.server.v1_20_R1;

import java.util.UUID;

public class Entity {

    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid;
    private final ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private EnumPose pose = EnumPose.STANDING;

    public Entity(ServerLevel level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Only stores the three coordinates, whereas the server's Entity also moves its bounding box
     * to the new position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Stores the angles as given, whereas the server's Entity reduces each one modulo 360.
     */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public EnumPose getPose() {
        return pose;
    }

    public void setPose(EnumPose pose) {
        this.pose = pose;
    }
}
