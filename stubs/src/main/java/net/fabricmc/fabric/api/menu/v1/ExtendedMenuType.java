// Stand-in for Fabric API's net.fabricmc.fabric.api.menu.v1.ExtendedMenuType (plain, for building and running this mod here).
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        super((containerId, inventory) -> {
            throw new UnsupportedOperationException("An extended menu type needs its opening data");
        }, FeatureFlags.VANILLA_SET);
        this.factory = factory;
        this.codec = codec;
    }

    @Override
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return factory.create(containerId, inventory, codec.decode(extraData));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeOpeningData(MenuProvider provider, ServerPlayer player, RegistryFriendlyByteBuf buf) {
        if (!(provider instanceof ExtendedMenuProvider<?> extended)) {
            throw new IllegalArgumentException("Opening an extended menu needs an ExtendedMenuProvider");
        }
        codec.encode(buf, (D) extended.getScreenOpeningData(player));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
