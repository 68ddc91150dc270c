// Stand-in for the Fabric loader's net.fabricmc.api.ClientModInitializer (plain, for building and running this mod here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
