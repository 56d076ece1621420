// Stand-in for the Bukkit API type org.bukkit.block.Sign (only the members the plug-in calls).
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();
    void setLine(int index, String line) throws IndexOutOfBoundsException;
}
