// Stand-in for Minecraft's Player (not Mojang's code): experience levels, creative mode, forced pose.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public int experienceLevel;
    /**
     * A plain flag here, whereas Minecraft takes creative mode from the game mode.
     */
    private boolean creative;
    private Pose forcedPose;

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void setForcedPose(Pose pose) {
        forcedPose = pose;
    }

    public Pose getForcedPose() {
        return forcedPose;
    }
}
