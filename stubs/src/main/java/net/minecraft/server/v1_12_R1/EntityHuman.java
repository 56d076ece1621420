// Stand-in for the server internal net.minecraft.server.v1_12_R1.EntityHuman (a player's body).
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

import org.bukkit.entity.Player;

public class EntityHuman extends EntityLiving {
    private final String name;
    private final UUID profileId;

    /**
     * Takes a name and id, where the server's EntityHuman takes a GameProfile.
     */
    public EntityHuman(World world, String name, UUID profileId) {
        super(world, Player.class);
        this.name = name;
        this.profileId = profileId;
    }

    public String getName() { return name; }
    public UUID getProfileId() { return profileId; }
}
