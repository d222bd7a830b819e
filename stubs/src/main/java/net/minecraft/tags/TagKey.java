// Stand-in for Minecraft's TagKey (not Mojang's code).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey(ResourceLocation location) {
}
