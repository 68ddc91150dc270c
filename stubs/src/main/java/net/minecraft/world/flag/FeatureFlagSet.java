// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet (plain, for building and running this mod here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
