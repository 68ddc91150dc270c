// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType (plain, for building and running this mod here).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
