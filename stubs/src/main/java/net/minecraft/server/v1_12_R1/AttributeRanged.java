// Stand-in for the server internal net.minecraft.server.v1_12_R1.AttributeRanged (an attribute kind with bounds).
package net.minecraft.server.v1_12_R1;

public class AttributeRanged implements IAttribute {
    private final double defaultValue, min, max;

    public AttributeRanged(IAttribute parent, String name, double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefault() { return defaultValue; }
    public double a(double value) { return Math.max(min, Math.min(max, value)); }
}
