package com.brarira.ragdollifiedpc.item;

import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.server.CorpseManager;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Points at the corpse named by its {@link ModItems#CORPSE_TARGET}, follows it when it is moved, and goes away
 * once that corpse has been looted or is gone.
 */
public class CorpseCompassItem extends Item {

    public CorpseCompassItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity holder, @Nullable EquipmentSlot slot) {
        CorpseTarget target = stack.get(ModItems.CORPSE_TARGET.get());
        if (target == null || target.corpseId().isEmpty()) return;
        CorpseEntity corpse = CorpseManager.findCorpse(level.getServer(), target.corpseId().get());
        if (corpse == null || corpse.isLooted()) {
            if (CorpseConfig.shouldRemoveCompassWhenLooted()) stack.setCount(0);
            return;
        }
        if (!corpse.position().equals(target.pos())) stack.set(ModItems.CORPSE_TARGET.get(), corpse.target());
    }
}
