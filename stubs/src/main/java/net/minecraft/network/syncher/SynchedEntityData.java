// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (plain, for building and running this mod here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * An entity's synced values. The stand-in's client shows the server's own entities, so nothing is sent: this only
 * stores the values and tells the holder when one changes.
 */
public class SynchedEntityData {
    /** The last id handed out per class; a subclass continues after its nearest superclass with ids. */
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

        /** Sets the default; the id must be new and its serializer registered. */
        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalStateException("Duplicate id value for " + accessor.id());
            if (EntityDataSerializers.getSerializedId(accessor.serializer()) < 0) {
                throw new IllegalStateException("Unregistered serializer " + accessor.serializer() + " for " + accessor.id());
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(holder, values);
        }
    }
}
