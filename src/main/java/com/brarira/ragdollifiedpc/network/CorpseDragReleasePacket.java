/*
 * Asks the server to end the sender's drag of one corpse. Only the var-int corpse id travels, and
 * handle passes it to CorpseDragging.release, which does nothing unless the sender's current drag
 * is that same id.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.server.CorpseDragging;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class CorpseDragReleasePacket {

    private final int corpseId;

    public CorpseDragReleasePacket(int corpseId) {
        this.corpseId = corpseId;
    }

    public static void encode(CorpseDragReleasePacket msg, class_2540 buf) {
        buf.method_10804(msg.corpseId);
    }

    public static CorpseDragReleasePacket decode(class_2540 buf) {
        return new CorpseDragReleasePacket(buf.method_10816());
    }

    public static void handle(CorpseDragReleasePacket msg, PacketContext ctx) {
        class_3222 sender = ctx.player() instanceof class_3222 p ? p : null;
        // Context players that are not a class_3222 are ignored.
        if (sender == null) return;

        CorpseDragging.release(sender, msg.corpseId);
    }
}
