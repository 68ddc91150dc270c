// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput (plain, for building and running this mod here).
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class FabricCreativeModeTabOutput {
    private final Consumer<ItemStack> contents;

    public FabricCreativeModeTabOutput(Consumer<ItemStack> contents) {
        this.contents = contents;
    }

    public void accept(ItemLike item) {
        contents.accept(new ItemStack(item));
    }
}
