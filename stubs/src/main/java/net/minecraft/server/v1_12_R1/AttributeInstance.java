// Stand-in for the server internal net.minecraft.server.v1_12_R1.AttributeInstance (an entity's value of one attribute).
package net.minecraft.server.v1_12_R1;

public class AttributeInstance {
    private final IAttribute attribute;
    private double value;

    public AttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.value = attribute.getDefault();
    }

    public void setValue(double value) { this.value = attribute instanceof AttributeRanged ? ((AttributeRanged) attribute).a(value) : value; }
    public double getValue() { return value; }
}
