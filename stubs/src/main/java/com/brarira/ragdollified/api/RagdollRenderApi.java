// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollRenderApi (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import com.brarira.ragdollified.RagdollTransform;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;

/** Draws nothing: records each body drawn and keeps a "texture" per key until it is released. */
public final class RagdollRenderApi {
    // Bit i of partMask is set when part i was drawn.
    public record Draw(UUID textureKey, int partMask, boolean skeleton) {
    }

    private static final List<Draw> DRAWN = new ArrayList<>();
    private static final Set<UUID> TEXTURES = new HashSet<>();

    private RagdollRenderApi() {
    }

    public static void renderBody(UUID textureKey, @Nullable UUID skinOwner, RagdollTransform[] worldPose,
                                  boolean skeleton, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        int mask = 0;
        for (int i = 0; i < worldPose.length; i++) {
            if (worldPose[i] != null) mask |= 1 << i;
        }
        DRAWN.add(new Draw(textureKey, mask, skeleton));
        TEXTURES.add(textureKey);
    }

    public static void releaseCachedTextures(UUID key) {
        TEXTURES.remove(key);
    }

    public static List<Draw> drawn() {
        return Collections.unmodifiableList(DRAWN);
    }

    public static boolean hasCachedTexture(UUID key) {
        return TEXTURES.contains(key);
    }

    public static void clearDrawn() {
        DRAWN.clear();
    }
}
