// Stand-in for Minecraft's net.minecraft.world.Containers (plain, for building and running this mod here).
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropContents(Level level, Entity at, Container container) {
        dropContents(level, at.getX(), at.getY(), at.getZ(), container);
    }

    // Like the game, the slots' stacks are used up (count 0).
    public static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
                stack.setCount(0);
            }
        }
    }
}
