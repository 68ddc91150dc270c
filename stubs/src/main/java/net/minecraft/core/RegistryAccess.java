// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (plain, for building and running this mod here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
