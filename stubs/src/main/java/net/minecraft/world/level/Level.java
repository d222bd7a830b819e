// Stand-in for Minecraft's Level (not Mojang's code): the water and solid block positions, shared by both sides.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level {
    public final Set<BlockPos> water = new HashSet<>();
    public final Set<BlockPos> solid = new HashSet<>();
    public final List<String> entityEvents = new ArrayList<>();

    public FluidState getFluidState(BlockPos pos) {
        return water.contains(pos) ? FluidState.WATER : FluidState.EMPTY;
    }

    /**
     * Each solid position counts as a full cube and the entity is ignored, unlike Minecraft, which
     * uses block shapes.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : solid) {
            if (box.intersects(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1)) return false;
        }
        return true;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        String seen = entity.getScoreboardName() + (event == 35 ? " plays the totem animation" : " entity event " + event);
        entityEvents.add(seen);
        System.out.println(seen);
    }
}
