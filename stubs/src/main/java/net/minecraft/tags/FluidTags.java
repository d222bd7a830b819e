// Stand-in for Minecraft's FluidTags (not Mojang's code).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class FluidTags {
    public static final TagKey WATER = new TagKey(ResourceLocation.parse("water"));
}
