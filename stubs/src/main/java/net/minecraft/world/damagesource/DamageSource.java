// Stand-in for Minecraft's DamageSource (not Mojang's code).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity entity;

    /**
     * Holds one entity. Minecraft's DamageSource keeps the direct and the causing entity apart.
     */
    public DamageSource(DamageType type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public DamageType type() {
        return type;
    }

    public Entity getEntity() {
        return entity;
    }
}
