// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (plain, for building and running this mod here).
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();

    private Blocks() {
    }
}
