// Stand-in for the server internal net.minecraft.server.v1_12_R1.IAttribute (an attribute kind).
package net.minecraft.server.v1_12_R1;

public interface IAttribute {
    double getDefault();
}
