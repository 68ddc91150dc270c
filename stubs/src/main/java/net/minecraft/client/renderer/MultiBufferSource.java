// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (plain, for building and running this mod here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
