// Stand-in for the server internal net.minecraft.server.v1_12_R1.PathEntity (a path; here its end point).
package net.minecraft.server.v1_12_R1;

public class PathEntity {
    public final double x, y, z;

    public PathEntity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public String toString() { return "Path to " + x + " " + y + " " + z; }
}
