/*
 * Carries a corpse id and three torso coordinates from client to server and hands them to
 * CorpseDragging.updateBodyPosition. The wire layout is a var-int id followed by x, y and z as
 * doubles, and encode and decode must keep that order. Decode uses the private constructor, so no
 * class_243 is built until handle runs.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.server.CorpseDragging;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

// Client → Server: the dragged body's measured world position. The server moves
// the corpse there if the report is plausible.
public class CorpseDragBodyPacket {

    private final int corpseId;
    private final double x;
    private final double y;
    private final double z;

    public CorpseDragBodyPacket(int corpseId, class_243 torso) {
        this.corpseId = corpseId;
        this.x = torso.field_1352;
        this.y = torso.field_1351;
        this.z = torso.field_1350;
    }

    private CorpseDragBodyPacket(int corpseId, double x, double y, double z) {
        this.corpseId = corpseId;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(CorpseDragBodyPacket msg, class_2540 buf) {
        buf.method_10804(msg.corpseId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static CorpseDragBodyPacket decode(class_2540 buf) {
        // Java evaluates arguments left to right, so the three readDouble calls yield x, y and z
        // in the order encode wrote them.
        return new CorpseDragBodyPacket(buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(CorpseDragBodyPacket msg, PacketContext ctx) {
        // A context player that is not a class_3222 drops the packet.
        class_3222 sender = ctx.player() instanceof class_3222 p ? p : null;
        if (sender == null) return;

        CorpseDragging.updateBodyPosition(sender, msg.corpseId, new class_243(msg.x, msg.y, msg.z));
    }
}
