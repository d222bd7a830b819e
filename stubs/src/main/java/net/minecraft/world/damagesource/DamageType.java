// Stand-in for Minecraft's DamageType (not Mojang's code): known by vanilla's message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
