// Stand-in for Minecraft's net.minecraft.world.InteractionHand (plain, for building and running this mod here).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
