package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.api.DragEnd;
import com.brarira.ragdollified.api.DragTarget;
import com.brarira.ragdollified.api.RagdollDrag;
import com.brarira.ragdollified.api.RagdollState;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Client-side grasp of every corpse being towed.
 *
 * <ul>
 *   <li><b>The hold keeps its length.</b> Within the carrying band the hand is
 *       held at the distance the grip currently sits at; a grip farther out is
 *       pulled in to the band's ceiling, and a grip closer in is held at the
 *       band's floor unless the dragger is pushing forward through it.</li>
 *   <li><b>The physics does the moving.</b> Through the body handle the hand
 *       becomes a steering target (see
 *       {@link com.brarira.ragdollified.api.DragTarget}).</li>
 *   <li><b>The grab ramps in.</b> The hand eases out over the first ticks of a
 *       pickup and steering stiffens as the grip settles.</li>
 *   <li><b>Drag without both parts.</b> With no arm pair (or leg pair) to
 *       grasp, only the torso is moved toward the hand.</li>
 * </ul>
 */
public final class CorpseDragDriver {

    /** Grip height above the dragger's feet. */
    private static final double HOLD_HEIGHT = 0.62;
    /** Default grip distance, used only when no grip position is known. */
    private static final double HOLD_DISTANCE = 0.48;
    /** Below this horizontal distance the grip is inside the push band. */
    private static final double MIN_HOLD_DISTANCE = 0.32;
    /** Ceiling for the hold distance; farther grips are pulled in to it. */
    private static final double MAX_HOLD_DISTANCE = 0.62;
    /** Lowest hold distance for a pushed-through grip. */
    private static final double ABSOLUTE_MIN_DISTANCE = 0.20;
    /** Forward speed that counts as deliberately pushing through. */
    private static final double PUSH_THROUGH_SPEED = 0.015;

    /** Lift applied to the grasped pair; arms get more than legs. */
    private static final float ARM_LIFT = 0.05f;
    private static final float LEG_LIFT = 0.03f;
    /** Steering responsiveness once the grab has settled. */
    private static final float FOLLOW_RESPONSIVENESS = 45f;
    /**
     * Caps passed with every DragTarget, the same for arms and legs and at every stage of the
     * ramp.
     */
    private static final float MAX_HORIZONTAL_SPEED = 10f;
    private static final float MAX_VERTICAL_SPEED = 1.1f;
    private static final float MAX_TURN_RATE_DEGREES = 200f;
    /**
     * Grab ramp-in: the hand eases from the starting grip over these ticks
     * and steering stiffens from soft to firm with the grip.
     */
    private static final int GRAB_EASE_TICKS = 8;
    /**
     * Responsiveness on the first grab tick, blended up to FOLLOW_RESPONSIVENESS as easeIn goes
     * from 0 to 1.
     */
    private static final float GRAB_START_RESPONSIVENESS = 6f;

    /**
     * A live drag session: the handle plus where the grip was when the drag
     * began, which the ramp-in eases from.
     */
    private record Session(
            UUID dragger,
            DragEnd end,
            int bodyId,
            boolean torsoOnly,
            RagdollDrag handle,
            long startTick,
            net.minecraft.class_243 startGrip
    ) {}

    /**
     * Keyed by the corpse's entity id, not its body id; each entry owns its handle, which is
     * closed whenever the entry is dropped.
     */
    private static final Map<Integer, Session> SESSIONS = new HashMap<>();

    private CorpseDragDriver() {}

    /** Once per client tick: retarget existing sessions, open and close others. */
    public static void refreshTargets() {
        class_310 mc = class_310.method_1551();
        // Without a world no corpse can be looked up, so every open handle is closed and the map
        // emptied.
        if (mc.field_1687 == null) {
            clear();
            return;
        }

        // End sessions whose corpse is gone, no longer dragged, dragged by
        // someone else or by the other end, or whose handle went inactive.
        SESSIONS.entrySet().removeIf(entry -> {
            Session session = entry.getValue();
            var corpse = mc.field_1687.method_8469(entry.getKey())
                    instanceof CorpseEntity corpseEntity ? corpseEntity : null;
            boolean keep = corpse != null
                    && corpse.isDragged()
                    && session.dragger().equals(corpse.dragger())
                    && session.end() == endFor(corpse)
                    && CorpseDragBodies.bodyIdOf(corpse.method_5628()) == session.bodyId()
                    && session.handle().isActive();
            // The handle is closed as its entry is dropped, so no dropped session leaves a drag
            // open.
            if (!keep) {
                session.handle().close();
            }
            return !keep;
        });

        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof CorpseEntity corpse) || !corpse.isDragged()) continue;

            var entityId = corpse.method_5628();
            var draggerId = corpse.dragger();
            if (draggerId == null) continue;
            int bodyId = CorpseDragBodies.bodyIdOf(entityId);
            // Integer.MIN_VALUE marks a corpse with no body to steer.
            if (bodyId == Integer.MIN_VALUE) continue;
            class_1657 dragger = mc.field_1687.method_18470(draggerId);
            if (dragger == null) continue;
            Optional<RagdollState> stateOpt = RagdollifiedApi.getState(bodyId);
            if (stateOpt.isEmpty()) continue;
            RagdollState state = stateOpt.get();

            DragEnd end = endFor(corpse);
            Session current = SESSIONS.get(entityId);
            // An open session keeps the mode it started with.
            boolean torsoOnly = current != null ? current.torsoOnly : !hasPair(state, end);
            class_243 forward = facingOf(dragger);
            class_243 base = dragger.method_19538();
            double hold = holdDistance(dragger, gripPosition(state, end, torsoOnly), base, forward);
            // Anchor is the feet plus forward times hold, raised by HOLD_HEIGHT; for example,
            // facing +Z with hold 0.48, it sits 0.48 ahead and 0.62 up.
            class_243 anchor = base.method_1019(forward.method_1021(hold)).method_1031(0, HOLD_HEIGHT, 0);
            long now = mc.field_1687.method_8510();

            if (current == null) {
                class_243 grip = gripPosition(state, end, torsoOnly);
                // With no grip known, the ramp starts at the anchor itself, so the hand does not
                // ease at all.
                class_243 startGrip = grip != null ? grip : anchor;
                // The torso-only drag takes a bare position and gets no lift, speed caps or
                // responsiveness ramp.
                Optional<RagdollDrag> handle = torsoOnly
                        ? RagdollifiedApi.beginDrag(bodyId, Map.of(RagdollPart.TORSO, startGrip))
                        : RagdollifiedApi.beginDrag(bodyId, end,
                                target(startGrip, forward, end, GRAB_START_RESPONSIVENESS));
                // If the drag cannot begin, no session is stored and the next tick tries again.
                handle.ifPresent(h -> SESSIONS.put(entityId,
                        new Session(draggerId, end, bodyId, torsoOnly, h, now, startGrip)));
                // The opening tick only grabs; easing toward the anchor starts on the next tick.
                continue;
            }

            // Ease the hand from the starting grip to the current anchor while
            // the steering stiffens.
            float ease = easeIn(now - current.startTick());
            class_243 eased = current.startGrip().method_35590(anchor, ease);
            // At 4 ticks ease is 0.5, so responsiveness is 6 + 0.5 × 39 = 25.5.
            float responsiveness = class_3532.method_16439(ease, GRAB_START_RESPONSIVENESS, FOLLOW_RESPONSIVENESS);
            boolean moved = torsoOnly
                    ? current.handle().moveTo(Map.of(RagdollPart.TORSO, eased))
                    : current.handle().moveTo(target(eased, forward, end, responsiveness));
            // A refused move ends the session; a later tick may open a fresh one with a new start
            // grip and ramp.
            if (!moved) {
                current.handle().close();
                SESSIONS.remove(entityId);
            }
        }
    }

    private static DragEnd endFor(CorpseEntity corpse) {
        return corpse.draggedByLegs() ? DragEnd.LEGS : DragEnd.ARMS;
    }

    /**
     * Smoothstep over GRAB_EASE_TICKS: 0 ticks gives 0, 2 ticks gives 0.25² × 2.5 ≈ 0.156, and 8
     * or more give 1. Negative ticks clamp to 0.
     */
    private static float easeIn(long ticks) {
        float t = class_3532.method_15363(ticks / (float) GRAB_EASE_TICKS, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    private static DragTarget target(class_243 anchor, class_243 forward, DragEnd end, float responsiveness) {
        return new DragTarget(anchor, forward, responsiveness,
                end == DragEnd.ARMS ? ARM_LIFT : LEG_LIFT,
                MAX_HORIZONTAL_SPEED, MAX_VERTICAL_SPEED, MAX_TURN_RATE_DEGREES);
    }

    /** Whether the body still has both parts of the grasped pair to steer. */
    private static boolean hasPair(RagdollState state, DragEnd end) {
        var parts = state.partPositions();
        return end == DragEnd.ARMS
                ? parts.containsKey(RagdollPart.LEFT_ARM) && parts.containsKey(RagdollPart.RIGHT_ARM)
                : parts.containsKey(RagdollPart.LEFT_LEG) && parts.containsKey(RagdollPart.RIGHT_LEG);
    }

    /**
     * Horizontal unit vector from yaw: 0° gives (0, 0, 1) and 90° gives (-1, 0, 0).
     */
    private static class_243 facingOf(class_1657 dragger) {
        float yaw = (float) Math.toRadians(dragger.method_5791());
        return new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
    }

    /**
     * Horizontal distance to hold the body at. A grip within the band keeps
     * its current distance; one beyond {@link #MAX_HOLD_DISTANCE} is pulled
     * in to it; one closer than {@link #MIN_HOLD_DISTANCE} is held at the
     * minimum unless the dragger is pushing forward through it.
     */
    private static double holdDistance(class_1657 dragger, @Nullable class_243 grip, class_243 base, class_243 forward) {
        if (grip == null) return HOLD_DISTANCE;
        double dx = grip.field_1352 - base.field_1352;
        double dz = grip.field_1350 - base.field_1350;
        double current = Math.sqrt(dx * dx + dz * dz);
        if (current > MAX_HOLD_DISTANCE) return MAX_HOLD_DISTANCE;
        if (current >= MIN_HOLD_DISTANCE) return current;
        // Inside the band: pushing forward keeps the real distance (floored at
        // the absolute minimum), otherwise hold at the band's edge.
        class_243 motion = dragger.method_18798();
        // Horizontal velocity along the facing, per tick; moving backward or sideways never counts
        // as a push.
        double approach = motion.field_1352 * forward.field_1352 + motion.field_1350 * forward.field_1350;
        return approach > PUSH_THROUGH_SPEED ? Math.max(current, ABSOLUTE_MIN_DISTANCE) : MIN_HOLD_DISTANCE;
    }

    /** The midpoint of the grasped pair, or the torso in torso-only mode. */
    @Nullable
    private static class_243 gripPosition(RagdollState state, DragEnd end, boolean torsoOnly) {
        var parts = state.partPositions();
        if (torsoOnly) {
            // If the part map has no torso entry, the state's own torso position is used.
            return parts.getOrDefault(RagdollPart.TORSO, state.torsoPosition());
        }
        class_243 left = parts.get(end == DragEnd.ARMS ? RagdollPart.LEFT_ARM : RagdollPart.LEFT_LEG);
        class_243 right = parts.get(end == DragEnd.ARMS ? RagdollPart.RIGHT_ARM : RagdollPart.RIGHT_LEG);
        // Null when either side of the pair is missing, never a one-sided grip.
        return left != null && right != null ? left.method_1019(right).method_1021(0.5) : null;
    }

    /** Drop every session. */
    public static void clear() {
        for (Session session : SESSIONS.values()) {
            session.handle().close();
        }
        SESSIONS.clear();
    }
}
