package com.brarira.ragdollifiedpc.item;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The Corpse Compass and the data component that names its corpse; each loader fills the suppliers. */
public final class ModItems {

    public static final Identifier CORPSE_TARGET_ID = Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse_target");
    public static final Identifier CORPSE_COMPASS_ID = Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse_compass");

    /** Null until a loader registers the component. */
    public static Supplier<DataComponentType<CorpseTarget>> CORPSE_TARGET;

    /** Null until a loader registers the item. */
    public static Supplier<? extends Item> CORPSE_COMPASS;

    private ModItems() {
    }

    /** Saved with the stack and sent to clients, so the compass model can point at the corpse. */
    public static DataComponentType<CorpseTarget> corpseTarget() {
        return DataComponentType.<CorpseTarget>builder()
                .persistent(CorpseTarget.CODEC)
                .networkSynchronized(CorpseTarget.STREAM_CODEC)
                .build();
    }

    public static Item.Properties compassProperties(Item.Properties properties) {
        return properties.stacksTo(1);
    }
}
