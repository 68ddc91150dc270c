// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (plain, for building and running this mod here).
package net.minecraft.core;

/** Access to the registries; the stand-in's registries are the static BuiltInRegistries, so this holds nothing. */
public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
