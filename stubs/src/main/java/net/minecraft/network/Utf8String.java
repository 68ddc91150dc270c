// Stand-in for Minecraft's net.minecraft.network.Utf8String (plain, for building and running this mod here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class Utf8String {
    private Utf8String() {
    }

    public static String read(ByteBuf buf, int maxLength) {
        int bytes = VarInt.read(buf);
        if (bytes < 0 || bytes > maxLength * 3 || bytes > buf.readableBytes()) {
            // Failures throw IllegalArgumentException here, where the game throws netty's
            // DecoderException on read and EncoderException on write.
            throw new IllegalArgumentException("Bad string length " + bytes);
        }
        String s = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        return s;
    }

    public static void write(ByteBuf buf, CharSequence s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        byte[] bytes = s.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
