// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (plain, for building and running this mod here).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

/**
 * A kind of menu and how the client builds its copy. Opening data: the server writes it with
 * writeOpeningData (stand-in hook) into the buffer the client reads in create(int, Inventory, buffer).
 */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    /** NeoForge's extension: the client side with the opening data; plain types ignore the buffer. */
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return create(containerId, inventory);
    }

    /** Stand-in hook: types that send opening data (Fabric's ExtendedMenuType) write it here. */
    public void writeOpeningData(MenuProvider provider, ServerPlayer player, RegistryFriendlyByteBuf buf) {
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
