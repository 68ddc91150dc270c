// Stand-in for Minecraft's net.minecraft.world.ContainerListener (plain, for building and running this mod here).
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
