// Stand-in for Minecraft's LivingEntity (not Mojang's code): attributes, effects, health and absorption, damage and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20;
    private float absorption;

    public LivingEntity(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // The new instance always replaces any existing one and true is always returned, whereas
        // Minecraft merges with an existing effect and can refuse one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            if (!effect.tick()) effects.remove(effect.getEffect());
        }
    }

    public float getMaxHealth() {
        return (float) attributes.getValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0, absorption);
    }

    /**
     * An empty body, whereas Minecraft stores the jumping flag.
     */
    public void setJumping(boolean jumping) {
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    /** Damage as the game applies it: the Pre event's new damage, absorption first, then health; at 0 health, death unless cancelled. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) return false;
        // No armor, resistance or invulnerability time applies here, unlike Minecraft's hurt.
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        float absorbed = Math.min(absorption, damage);
        setAbsorptionAmount(absorption - absorbed);
        setHealth(health - (damage - absorbed));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (isDeadOrDying()) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }
}
