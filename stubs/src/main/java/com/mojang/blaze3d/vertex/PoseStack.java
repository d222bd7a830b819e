// Stand-in for Mojang's PoseStack (not Mojang's code): drawing here is flat, so every call does nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(float x, float y, float z) {
    }
}
