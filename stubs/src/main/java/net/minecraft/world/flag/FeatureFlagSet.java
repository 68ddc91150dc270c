// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet (plain, for building and running this mod here).
package net.minecraft.world.flag;

/** A set of experimental features; the stand-in has none, so this only marks what a MenuType needs. */
public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
