package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.network.CorpseDragBodyPacket;
import com.brarira.ragdollifiedpc.network.CorpseDragReleasePacket;
import com.brarira.ragdollifiedpc.network.CorpseNetwork;

import javax.annotation.Nullable;

import net.minecraft.class_310;

/**
 * Client side of the dragging system.
 *
 * <ul>
 *   <li>ticks the local towing bodies and reports the towed body's torso
 *       position to the server;</li>
 *   <li>a fresh use press while towing asks the server to release the corpse;</li>
 *   <li>jumping while towing scales the upward motion by the configured factor.</li>
 * </ul>
 */
public final class CorpseDragClient {

    /** How often the towed body's torso position is reported to the server. */
    private static final int BODY_REPORT_TICKS = 2;

    /**
     * Counts enabled ticks only; reset on logout.
     */
    private static int ticker;

    /** A use press was already handled - swallow until the key is released. */
    private static boolean useLatched;

    private CorpseDragClient() {
    }

    /** Runs once per client tick. */
    public static void onClientTick() {
        class_310 mc = class_310.method_1551();
        var level = mc.field_1687;
        if (level == null || mc.field_1724 == null) {
            return;
        }
        // Disabled on this client: drop all local dragging state.
        if (!com.brarira.ragdollifiedpc.config.CorpseConfig.isEnabledClientSide()) {
            // Repeated every disabled tick, so nothing lingers while the option is off.
            CorpseDragDriver.clear();
            com.brarira.ragdollifiedpc.client.CorpseDragBodies.clear();
            return;
        }
        ticker++;

        // The latch clears only on a tick with the key up, so a held press releases at most once.
        if (!mc.field_1690.field_1904.method_1434()) {
            useLatched = false;
        }

        // Local towing bodies come first; the driver's refresh reads them.
        com.brarira.ragdollifiedpc.client.CorpseDragBodies.tick(mc);

        CorpseDragDriver.refreshTargets();

        // With BODY_REPORT_TICKS = 2 the torso goes out every other enabled tick.
        if (ticker % BODY_REPORT_TICKS != 0) {
            return;
        }
        CorpseEntity towed = towedBy(mc.field_1724);
        if (towed == null) {
            return;
        }

        // Report our own body's torso position to the server.
        int bodyId = com.brarira.ragdollifiedpc.client.CorpseDragBodies
                .bodyIdOf(towed.method_5628());
        if (bodyId == com.brarira.ragdollifiedpc.client.CorpseDragBodies.NONE) {
            // No body yet (still building or backing off): nothing to report.
            return;
        }
        com.brarira.ragdollified.api.RagdollifiedApi.getState(bodyId).ifPresent(state -> {
            net.minecraft.class_243 torso = state.torsoPosition();
            CorpseNetwork.sendToServer(new CorpseDragBodyPacket(towed.method_5628(), torso));
        });
    }

    // ---- release / jump ------------------------------------------------------

    /**
     * The use-key event, client half. Returns true to eat it.
     * <ul>
     *   <li>Nothing towed: never eaten, but a sneaking use on a corpse latches
     *       the key until it is released.</li>
     *   <li>Towing: always eaten; a fresh use press sends a release request to
     *       the server.</li>
     * </ul>
     */
    public static boolean onInteractionKey(boolean useItem) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return false;
        }
        CorpseEntity towed = towedBy(mc.field_1724);
        if (towed == null) {
            // The sneaking use that starts a tow latches the key, so that same held press cannot
            // release the corpse once the tow begins.
            if (useItem && mc.field_1724.method_5715()
                    && mc.field_1765 instanceof net.minecraft.class_3966 hit
                    && hit.method_17782() instanceof CorpseEntity) {
                useLatched = true;
            }
            return false;
        }
        // While towing, swallow all use; only a fresh press releases.
        if (useItem && !useLatched) {
            useLatched = true;
            CorpseNetwork.sendToServer(new CorpseDragReleasePacket(towed.method_5628()));
        }
        // Eaten whether or not it was a use press.
        return true;
    }

    /**
     * The jump, client half: while towing, the upward motion is multiplied by
     * the configured drag jump scale.
     */
    public static void onJump(net.minecraft.class_1309 entity) {
        class_310 mc = class_310.method_1551();
        // Only the local player's own jump is scaled.
        if (mc.field_1724 == null || entity != mc.field_1724) {
            return;
        }
        if (towedBy(mc.field_1724) == null) {
            return;
        }
        double scale = com.brarira.ragdollifiedpc.config.CorpseConfig.getDragJumpScale();
        net.minecraft.class_243 v = mc.field_1724.method_18798();
        // Only vertical motion is scaled. Example: a scale of 0.5 halves the upward speed and
        // leaves horizontal speed as it is.
        mc.field_1724.method_18800(v.field_1352, v.field_1351 * scale, v.field_1350);
    }

    /** Scrub every piece of local dragging state on leaving a world. */
    public static void onLoggingOut() {
        CorpseDragDriver.clear();
        com.brarira.ragdollifiedpc.client.CorpseDragBodies.clear();
        useLatched = false;
        ticker = 0;
    }

    /** The corpse this player is currently towing, if any. */
    @Nullable
    public static CorpseEntity towedBy(net.minecraft.class_746 player) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return null;
        }
        // First corpse whose dragger is this player. A null dragger never matches.
        for (net.minecraft.class_1297 entity : mc.field_1687.method_18112()) {
            if (entity instanceof CorpseEntity corpse
                    && player.method_5667().equals(corpse.dragger())) {
                return corpse;
            }
        }
        return null;
    }
}
