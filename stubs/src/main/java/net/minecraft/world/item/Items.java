// Stand-in for Minecraft's net.minecraft.world.item.Items (plain, for building and running this mod here).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these four items are registered, unlike Minecraft, which registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item IRON_HELMET = register("iron_helmet", 1);
    public static final Item IRON_BOOTS = register("iron_boots", 1);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key).stacksTo(maxStackSize)));
    }
}
