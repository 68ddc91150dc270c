// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (plain, for building and running this mod here).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

/** A kind of menu; the client builds its copy from the opening data the server wrote. */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return create(containerId, inventory);
    }

    // Stand-in only: Fabric's ExtendedMenuType writes its opening data here.
    public void writeOpeningData(MenuProvider provider, ServerPlayer player, RegistryFriendlyByteBuf buf) {
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
