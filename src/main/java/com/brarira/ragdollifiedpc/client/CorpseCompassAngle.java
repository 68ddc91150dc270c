package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollifiedpc.item.CorpseTarget;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The compass needle: the turn, from 0 to 1, from where the holder faces to their corpse; 0 (straight ahead)
 * when there is no target in this dimension or no holder.
 */
public final class CorpseCompassAngle implements RangeSelectItemModelProperty {

    public static final MapCodec<CorpseCompassAngle> MAP_CODEC = MapCodec.unit(new CorpseCompassAngle());

    @Override
    public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity holder, int seed) {
        CorpseTarget target = stack.get(ModItems.CORPSE_TARGET.get());
        if (target == null || holder == null || level == null
                || target.dimension().filter(level.dimension()::equals).isEmpty()) {
            return 0F;
        }
        Vec3 to = target.pos().subtract(holder.position());
        // Yaw 0 faces +Z and grows towards -X, as the holder's own rotation does.
        double bearing = Math.toDegrees(Math.atan2(-to.x, to.z));
        double turn = (bearing - holder.getYRot()) / 360.0;
        return (float) (turn - Math.floor(turn));
    }

    @Override
    public MapCodec<CorpseCompassAngle> type() {
        return MAP_CODEC;
    }
}
