// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory (plain, for building and running this mod here).
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
