// Stand-in for NeoForge's net.neoforged.neoforge.common.extensions.IMenuTypeExtension (plain, for building and running this mod here).
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory, FeatureFlags.DEFAULT_FLAGS) {
            @Override
            public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
                return factory.create(containerId, inventory, extraData);
            }
        };
    }
}
