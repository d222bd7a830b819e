// Stand-in for Minecraft's Attribute (not Mojang's code): a name and the player's base value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
