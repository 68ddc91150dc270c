// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext (plain, for building and running this mod here).
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext {
}
