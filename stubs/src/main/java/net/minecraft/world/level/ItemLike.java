// Stand-in for Minecraft's net.minecraft.world.level.ItemLike (plain, for building and running this mod here).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
