// Stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent (plain, for building and running this mod here).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Identifier name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(this.registryKey)) return;
        // This stub also adds a registered entity data serializer to EntityDataSerializers, which
        // NeoForge's own event does not do.
        T value = Registry.register((Registry<T>) registry, name, valueSupplier.get());
        // Entity data serializers also need their network id.
        if (value instanceof EntityDataSerializer<?> serializer) EntityDataSerializers.registerSerializer(serializer);
    }
}
