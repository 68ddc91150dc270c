// Stand-in for Minecraft's net.minecraft.world.InteractionResult (plain, for building and running this mod here).
package net.minecraft.world;

/** The outcome of using or interacting with something. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
