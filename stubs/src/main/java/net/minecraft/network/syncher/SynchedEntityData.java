// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (plain, for building and running this mod here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** An entity's synced values; the client shows the server's entities, so nothing is sent. */
public class SynchedEntityData {
    // A subclass's ids continue after its nearest superclass's.
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final SyncedDataHolder holder;
    private final Map<Integer, Object> values;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, Object> values) {
        this.holder = holder;
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (LAST_IDS.containsKey(owner)) {
            id = LAST_IDS.get(owner) + 1;
        } else {
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    id = LAST_IDS.get(c) + 1;
                    break;
                }
            }
        }
        // No upper bound is enforced on ids here, while the game refuses ids above 254 with an
        // IllegalArgumentException.
        LAST_IDS.put(owner, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Undefined data id " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), value);
            holder.onSyncedDataUpdated(accessor);
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalStateException("Duplicate id value for " + accessor.id());
            if (EntityDataSerializers.getSerializedId(accessor.serializer()) < 0) {
                throw new IllegalStateException("Unregistered serializer " + accessor.serializer() + " for " + accessor.id());
            }
            values.put(accessor.id(), value);
            return this;
        }

        /**
         * Gaps in the defined ids are accepted here, while the game's builder throws
         * IllegalStateException when an id for the holder's class is left undefined.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(holder, values);
        }
    }
}
