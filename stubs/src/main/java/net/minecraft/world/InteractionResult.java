// Stand-in for Minecraft's net.minecraft.world.InteractionResult (plain, for building and running this mod here).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS,
    FAIL
}
