// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (plain, for building and running this mod here).
package net.minecraft.world.item;

public class CreativeModeTab {
}
