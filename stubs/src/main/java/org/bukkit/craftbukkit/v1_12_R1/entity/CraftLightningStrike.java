// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.entity.CraftLightningStrike (a lightning bolt).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.LightningStrike;

public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    private final boolean effect;

    public CraftLightningStrike(Entity entity) { this(entity, true); }

    public CraftLightningStrike(Entity entity, boolean effect) {
        super(entity);
        this.effect = effect;
    }
}
