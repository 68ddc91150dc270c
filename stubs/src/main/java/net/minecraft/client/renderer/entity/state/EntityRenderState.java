// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState (plain, for building and running this mod here).
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
}
