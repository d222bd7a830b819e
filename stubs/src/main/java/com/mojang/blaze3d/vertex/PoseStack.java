// Stand-in for Mojang's PoseStack (not Mojang's code): drawing here is flat, so it only keeps its depth.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void pushPose() {
        depth++;
    }

    public void popPose() {
        depth--;
    }

    public void translate(float x, float y, float z) {
    }
}
