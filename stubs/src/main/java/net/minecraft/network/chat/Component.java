// Stand-in for Minecraft's net.minecraft.network.chat.Component (plain, for building and running this mod here).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** A chat text, literal or translatable; getString() resolves it through Language. */
public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
