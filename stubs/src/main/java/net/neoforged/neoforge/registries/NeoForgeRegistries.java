// Stand-in for NeoForge's net.neoforged.neoforge.registries.NeoForgeRegistries (plain, for building and running this mod here).
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class NeoForgeRegistries {
    /**
     * This is a plain MappedRegistry, without the network syncing that NeoForge's RegistryBuilder
     * enables for this registry.
     */
    public static final Registry<EntityDataSerializer<?>> ENTITY_DATA_SERIALIZERS = new MappedRegistry<>(Keys.ENTITY_DATA_SERIALIZERS);

    private NeoForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<EntityDataSerializer<?>>> ENTITY_DATA_SERIALIZERS =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "entity_data_serializers"));

        private Keys() {}
    }
}
