/*
 * Checks whether the block at a location should count as blocking, which is a single solid,
 * non-transparent, full-block test.
 */
package Weapons;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.material.LongGrass;
import org.bukkit.material.Stairs;
import org.bukkit.material.Step;

public class WeaponBlocks {

    /**
     * Returns false only for non-air, solid, non-transparent blocks that are not slabs, stairs or
     * long grass; every other block, air included, returns true.
     */
    public static boolean isBlock(Location location) {
        BlockState blockState = location.getBlock().getState();
        if (location.getBlock().getType() != Material.AIR && !blockState.getType().isTransparent() && blockState.getType().isSolid() && blockState.getType() != Material.WOOD_STEP && blockState.getType() != Material.STEP && !(blockState.getData() instanceof Step) && !(blockState.getData() instanceof Stairs) && !(blockState.getData() instanceof LongGrass)) {
            return false;
        } else {
            return true;
        }
    }

}
