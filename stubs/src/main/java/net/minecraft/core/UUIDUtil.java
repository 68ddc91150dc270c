// Stand-in for Minecraft's net.minecraft.core.UUIDUtil (plain, for building and running this mod here).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] ints = stream.toArray();
        return ints.length == 4 ? DataResult.success(uuidFromIntArray(ints))
                : DataResult.error(() -> "UUID needs 4 ints, got " + ints.length);
    }, id -> Arrays.stream(uuidToIntArray(id)));

    private UUIDUtil() {
    }

    public static UUID uuidFromIntArray(int[] ints) {
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public static int[] uuidToIntArray(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new int[] { (int) (most >> 32), (int) most, (int) (least >> 32), (int) least };
    }
}
