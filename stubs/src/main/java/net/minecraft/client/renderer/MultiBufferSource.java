// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (plain, for building and running this mod here).
package net.minecraft.client.renderer;

/** Where vertices go; nothing is drawn here. */
public interface MultiBufferSource {
}
