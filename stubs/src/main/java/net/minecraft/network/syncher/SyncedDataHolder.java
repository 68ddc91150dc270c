// Stand-in for Minecraft's net.minecraft.network.syncher.SyncedDataHolder (plain, for building and running this mod here).
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }
}
