// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (plain, for building and running this mod here).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;

/** The registered serializers, numbered in registration order; only registered ones can be used by entities. */
public class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT);

    static {
        registerSerializer(BOOLEAN);
        registerSerializer(INT);
        registerSerializer(FLOAT);
    }

    public static void registerSerializer(EntityDataSerializer<?> serializer) {
        if (!SERIALIZERS.contains(serializer)) SERIALIZERS.add(serializer);
    }

    public static int getSerializedId(EntityDataSerializer<?> serializer) {
        return SERIALIZERS.indexOf(serializer);
    }
}
