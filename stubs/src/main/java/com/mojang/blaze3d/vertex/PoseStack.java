// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (plain, for building and running this mod here).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

/** A stack of transforms; the stand-in keeps only translations. */
public class PoseStack {
    private final Deque<Vec3> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(Vec3.ZERO);
    }

    public void pushPose() {
        stack.push(stack.peek());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        stack.push(stack.pop().add(x, y, z));
    }

    /** Stand-in: the current translation. */
    public Vec3 translation() {
        return stack.peek();
    }
}
