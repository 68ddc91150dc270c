// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot (plain, for building and running this mod here).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
