// Stand-in for the Fabric loader's net.fabricmc.api.ModInitializer (plain, for building and running this mod here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
