// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs (plain, for building and running this mod here).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ExtraCodecs {
    private ExtraCodecs() {
    }

    // Ids and values filled after startup; an id or value may not be reused for another pair.
    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> byId = new HashMap<>();
        private final Map<V, I> byValue = new HashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            V old = byId.get(id);
            I oldId = byValue.get(value);
            if ((old != null && !old.equals(value)) || (oldId != null && !oldId.equals(id))) {
                throw new IllegalArgumentException("Duplicate entry " + id + " -> " + value);
            }
            byId.put(id, value);
            byValue.put(value, id);
            return this;
        }

        @Nullable
        public V getValue(I id) {
            return byId.get(id);
        }
    }
}
