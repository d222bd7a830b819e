// Stand-in for Minecraft's MobEffects (not Mojang's code): the effects used here, by vanilla name.
package net.minecraft.world.effect;

/**
 * Minecraft registers effects in its effect registry. Here only loading this class fills
 * MobEffect.BY_NAME.
 */
public class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect DIG_SPEED = new MobEffect("haste");
    public static final MobEffect JUMP = new MobEffect("jump_boost");
    public static final MobEffect POISON = new MobEffect("poison");
    public static final MobEffect WITHER = new MobEffect("wither");
    public static final MobEffect HUNGER = new MobEffect("hunger");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect DARKNESS = new MobEffect("darkness");
    public static final MobEffect LEVITATION = new MobEffect("levitation");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");
    public static final MobEffect WATER_BREATHING = new MobEffect("water_breathing");
    public static final MobEffect DOLPHINS_GRACE = new MobEffect("dolphins_grace");
}
