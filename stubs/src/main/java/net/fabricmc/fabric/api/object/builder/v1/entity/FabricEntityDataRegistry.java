// Stand-in for Fabric API's net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityDataRegistry (plain, for building and running this mod here).
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.resources.Identifier;

public final class FabricEntityDataRegistry {
    private static final Map<Identifier, EntityDataSerializer<?>> REGISTERED = new LinkedHashMap<>();

    private FabricEntityDataRegistry() {}

    public static void register(Identifier id, EntityDataSerializer<?> serializer) {
        if (REGISTERED.putIfAbsent(id, serializer) != null) throw new IllegalArgumentException("Duplicate entity data serializer " + id);
        EntityDataSerializers.registerSerializer(serializer);
    }

    // Stub-only.
    public static Map<Identifier, EntityDataSerializer<?>> registered() {
        return Map.copyOf(REGISTERED);
    }
}
