// Stand-in for Minecraft's FluidState (not Mojang's code): water or nothing.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState(FluidTags.WATER);
    private final TagKey tag;

    private FluidState(TagKey tag) {
        this.tag = tag;
    }

    public boolean is(TagKey tag) {
        return tag.equals(this.tag);
    }
}
