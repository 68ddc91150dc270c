// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder (plain, for building and running this mod here).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // Unbound access throws IllegalStateException here, whereas NeoForge's DeferredHolder
        // throws NullPointerException.
        if (value == null) throw new IllegalStateException("Registry entry not present yet: " + key);
        return value;
    }

    T bind(T value) {
        this.value = value;
        return value;
    }
}
