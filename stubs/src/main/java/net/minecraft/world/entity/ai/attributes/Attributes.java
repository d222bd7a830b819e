// Stand-in for Minecraft's Attributes (not Mojang's code), with vanilla's player base values.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 1);
    public static final Attribute ARMOR = new Attribute("armor", 0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.1);
    public static final Attribute ATTACK_SPEED = new Attribute("attack_speed", 4);
    public static final Attribute LUCK = new Attribute("luck", 0);
    public static final Attribute ATTACK_KNOCKBACK = new Attribute("attack_knockback", 0);
}
