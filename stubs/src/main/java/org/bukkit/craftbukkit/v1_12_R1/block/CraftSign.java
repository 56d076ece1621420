// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.block.CraftSign: a sign's four lines.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(CraftBlock block) {
        super(block);
        lines = ((CraftWorld) block.getWorld()).getSignLines(block.getX(), block.getY(), block.getZ()).clone();
    }

    public String[] getLines() { return lines; }
    public void setLine(int index, String line) { lines[index] = line; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        boolean result = super.update(force, applyPhysics);
        if (result) ((CraftWorld) block.getWorld()).setSignLines(getX(), getY(), getZ(), lines);
        return result;
    }
}
