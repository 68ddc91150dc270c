// Stand-in for Fabric API's net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider (plain, for building and running this mod here).
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public interface ExtendedMenuProvider<D> extends MenuProvider {
    D getScreenOpeningData(ServerPlayer player);
}
