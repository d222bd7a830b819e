// Stand-in for Minecraft's Pose (not Mojang's code).
package net.minecraft.world.entity;

public enum Pose { STANDING, SWIMMING }
