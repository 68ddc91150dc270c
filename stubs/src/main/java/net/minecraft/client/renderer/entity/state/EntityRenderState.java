// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState (plain, for building and running this mod here).
package net.minecraft.client.renderer.entity.state;

/** What a renderer needs of an entity for one frame. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
}
