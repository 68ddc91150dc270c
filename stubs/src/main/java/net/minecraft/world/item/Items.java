// Stand-in for Minecraft's net.minecraft.world.item.Items (plain, for building and running this mod here).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A few vanilla items, registered under minecraft:*. */
public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item COMPASS = register("compass", 64);
    public static final Item IRON_HELMET = register("iron_helmet", 1);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", 1);
    public static final Item IRON_LEGGINGS = register("iron_leggings", 1);
    public static final Item IRON_BOOTS = register("iron_boots", 1);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key).stacksTo(maxStackSize)));
    }
}
