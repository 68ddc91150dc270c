// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType (plain, for building and running this mod here).
package net.minecraft.world.inventory;

/** How a menu slot was clicked; the stand-in menu handles PICKUP and QUICK_MOVE. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
