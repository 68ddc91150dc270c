/*
 * Draws each corpse by copying its id, owner, skeletal flag and pose into a State, then handing
 * them to Ragdollified's body renderer. The stored pose is relative to the corpse, so extraction
 * turns it into world space by adding the render state's x, y and z, and drops parts whose severed
 * bit is set. The static DRAWN set is shared by every renderer instance. beginFrame must clear it
 * once per frame; otherwise a corpse, once drawn, is never drawn again.
 */
package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.api.RagdollRenderApi;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Draws a posed corpse through Ragdollified's body renderer: the owner's skin, or bare bones once skeletal, with
 * severed parts left out. Each corpse is drawn at most once a frame.
 */
public class CorpseRenderer extends EntityRenderer<CorpseEntity, CorpseRenderer.State> {

    /** Corpses already drawn this frame; {@link #beginFrame()} starts a new one. */
    private static final Set<UUID> DRAWN = new HashSet<>();

    public CorpseRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public static void beginFrame() {
        DRAWN.clear();
    }

    public static final class State extends EntityRenderState {
        UUID corpseId;
        @Nullable
        UUID owner;
        @Nullable
        RagdollTransform[] pose;
        boolean skeletal;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(CorpseEntity corpse, State state, float partialTick) {
        super.extractRenderState(corpse, state, partialTick);
        state.corpseId = corpse.getUUID();
        state.owner = corpse.getOwnerUUID();
        state.skeletal = corpse.isSkeletal();
        RagdollTransform[] pose = corpse.getCorpsePose();
        state.pose = pose == null ? null : worldPose(pose, corpse.getSeveredMask(), state);
    }

    @Override
    public void render(State state, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // DRAWN.add returns false when the id is already in the set, so a second render of the
        // same corpse this frame is skipped. A corpse with no pose yet draws nothing.
        if (state.pose == null || !DRAWN.add(state.corpseId)) return;
        RagdollRenderApi.renderBody(state.corpseId, state.owner, state.pose, state.skeletal, poseStack, buffers,
                packedLight);
    }

    /** The pose in world space, without the parts cut off the body. */
    private static RagdollTransform[] worldPose(RagdollTransform[] pose, int severed, State at) {
        RagdollTransform[] out = new RagdollTransform[pose.length];
        for (int i = 0; i < pose.length; i++) {
            RagdollTransform part = pose[i];
            // Bit i of the mask matches part i, so a mask of 0b100 leaves out part 2. Null and
            // severed parts stay null in the output.
            if (part == null || (severed & (1 << i)) != 0) continue;
            // Part 1 at offset (0, 0.15, 0.55) on a corpse whose state is at (100, 64, -20) ends
            // up at (100, 64.15, -19.45). The rotation goes into a new Quat4f, so the output does
            // not share the pose's object.
            out[i] = new RagdollTransform(i, new Vector3f((float) (part.position.x + at.x),
                    (float) (part.position.y + at.y), (float) (part.position.z + at.z)), new Quat4f(part.rotation));
        }
        return out;
    }
}
