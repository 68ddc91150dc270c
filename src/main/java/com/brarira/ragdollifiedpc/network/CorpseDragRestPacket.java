/*
 * Reports where a corpse settled, with its torso position and up to ten ragdoll transforms, and
 * applies it on the server through corpse.applyRestPose. Encode writes the var-int id, three
 * doubles, then ten slots, each led by a presence boolean, and decode reads the same fixed layout.
 * Handle accepts the report only from the last dragger or shover, for a corpse not being dragged,
 * at a finite position within 8 blocks of it.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.server.CorpseDragging;
import com.brarira.ragdollifiedpc.server.CorpseShoving;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class CorpseDragRestPacket {

    private final int corpseId;
    private final double x;
    private final double y;
    private final double z;
    private final RagdollTransform[] transforms;

    public CorpseDragRestPacket(int corpseId, class_243 torso, RagdollTransform[] transforms) {
        this.corpseId = corpseId;
        this.x = torso.field_1352;
        this.y = torso.field_1351;
        this.z = torso.field_1350;
        this.transforms = transforms;
    }

    private CorpseDragRestPacket(int corpseId, double x, double y, double z, RagdollTransform[] transforms) {
        this.corpseId = corpseId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.transforms = transforms;
    }

    public static void encode(CorpseDragRestPacket msg, class_2540 buf) {
        buf.method_10804(msg.corpseId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        for (int i = 0; i < 10; i++) {
            // A null or short array fills the missing slots with absent markers. For example,
            // three transforms send slots 3 to 9 as false, and anything past index 9 is not sent.
            RagdollTransform t = msg.transforms != null && i < msg.transforms.length ? msg.transforms[i] : null;
            buf.writeBoolean(t != null);
            if (t != null) t.writeTo(buf);
        }
    }

    public static CorpseDragRestPacket decode(class_2540 buf) {
        int corpseId = buf.method_10816();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();

        RagdollTransform[] transforms = new RagdollTransform[10];
        boolean any = false;
        for (int i = 0; i < 10; i++) {
            if (buf.readBoolean()) {
                transforms[i] = RagdollTransform.readFrom(buf);
                any = true;
            }
        }
        // When every slot was absent the receiver gets null rather than an array of ten nulls, so
        // a null array sent by the client also arrives as null.
        return new CorpseDragRestPacket(corpseId, x, y, z, any ? transforms : null);
    }

    public static void handle(CorpseDragRestPacket msg, PacketContext ctx) {
        class_3222 sender = ctx.player() instanceof class_3222 p ? p : null;
        if (sender == null) return;

        CorpseEntity corpse = CorpseDragging.find(sender.method_51469(), msg.corpseId);
        if (corpse == null || corpse.isDragged()) return;

        // Last-dragger status lasts 200 ticks after CorpseDragging lets the body go; after that
        // only a recent shove can make the report count.
        if (!CorpseDragging.wasLastDragger(sender, msg.corpseId)
                && !CorpseShoving.wasLastShover(sender, msg.corpseId)) return;

        class_243 torso = new class_243(msg.x, msg.y, msg.z);
        if (!CorpseDragging.isPlausibleRest(corpse, torso)) return;

        corpse.applyRestPose(torso, msg.transforms);
    }
}
