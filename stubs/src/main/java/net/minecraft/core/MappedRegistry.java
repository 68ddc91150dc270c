// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (plain, for building and running this mod here).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * This stub never freezes, while Minecraft's registry refuses new entries once frozen.
     */
    public void register(ResourceKey<T> entry, T value) {
        Identifier id = entry.identifier();
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + entry + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Nullable
    @Override
    public T getValue(@Nullable Identifier id) {
        return byId.get(id);
    }

    @Nullable
    @Override
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
