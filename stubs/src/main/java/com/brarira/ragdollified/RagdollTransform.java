// Stand-in for the ragdoll core's com.brarira.ragdollified.RagdollTransform (plain, for building and running this mod here).
package com.brarira.ragdollified;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.network.FriendlyByteBuf;

public final class RagdollTransform {
    public final int index;
    public final Vector3f position;
    public final Quat4f rotation;

    public RagdollTransform(int index, Vector3f position, Quat4f rotation) {
        this.index = index;
        this.position = position;
        this.rotation = rotation;
    }

    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(index);
        buf.writeFloat(position.x);
        buf.writeFloat(position.y);
        buf.writeFloat(position.z);
        buf.writeFloat(rotation.x);
        buf.writeFloat(rotation.y);
        buf.writeFloat(rotation.z);
        buf.writeFloat(rotation.w);
    }

    public static RagdollTransform readFrom(FriendlyByteBuf buf) {
        int index = buf.readVarInt();
        Vector3f position = new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat());
        // set(...) keeps the floats as sent; the four-float constructor would normalise them.
        Quat4f rotation = new Quat4f();
        rotation.set(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        return new RagdollTransform(index, position, rotation);
    }
}
