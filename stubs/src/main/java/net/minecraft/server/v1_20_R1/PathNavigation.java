// Stand-in of the server's PathNavigation: moveTo puts the entity at the point at once.
package net.minecraft.server.v1_20_R1;

public class PathNavigation {

    private final Entity entity;

    public PathNavigation(Entity entity) {
        this.entity = entity;
    }

    public void moveTo(double x, double y, double z, double speed) {
        entity.setPos(x, y, z);
    }
}
