// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (plain, for building and running this mod here).
package net.minecraft.network.syncher;

import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** How a kind of synced entity data value is sent and copied. */
public interface EntityDataSerializer<T> {
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec();

    T copy(T value);

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    /** For immutable values; tags, being mutable, are copied deeply (a stand-in choice). */
    @SuppressWarnings("unchecked")
    static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return new EntityDataSerializer<>() {
            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, T> codec() {
                return codec;
            }

            @Override
            public T copy(T value) {
                return value instanceof Tag tag ? (T) tag.copy() : value;
            }
        };
    }
}
