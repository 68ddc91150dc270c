// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Snowball (plain, for building and running this mod here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    // The stand-in keeps no owner.
    public Snowball(Level level, LivingEntity owner, ItemStack item) {
        this(EntityType.SNOWBALL, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }
}
