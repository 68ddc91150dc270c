// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (plain, for building and running this mod here).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item plus its components; codecs write {id, count, components}. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> CODEC = codec(false);
    // The empty stack is an empty map.
    public static final Codec<ItemStack> OPTIONAL_CODEC = codec(true);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) {
            setCount(max);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        // Reads only the item's default, so a max stack size component set on this stack has no
        // effect, unlike Minecraft, which reads the stack's component first.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Sees only components set on this stack, so an item's default components give null here,
        // unlike Minecraft, where a stack also reports its item's defaults.
        return (T) components.get(type);
    }

    @Nullable
    public <T> T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
        return old;
    }

    public void inventoryTick(Level level, Entity entity, @Nullable EquipmentSlot slot) {
        if (!isEmpty() && level instanceof ServerLevel serverLevel) {
            item.inventoryTick(this, serverLevel, entity, slot);
        }
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.components.equals(b.components));
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : 31 * stack.item.hashCode() + stack.components.hashCode();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    private static Codec<ItemStack> codec(boolean optional) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
                if (!stack.isEmpty()) return encode(ops, stack);
                return optional ? DataResult.success(ops.createMap(Map.of())) : DataResult.error(() -> "Empty ItemStack not allowed");
            }

            @Override
            public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> optional && map.isEmpty() ? DataResult.success(EMPTY) : decode(ops, map));
            }
        };
    }

    private static <T> DataResult<T> encode(DynamicOps<T> ops, ItemStack stack) {
        Map<String, T> map = new LinkedHashMap<>();
        map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
        map.put("count", ops.createNumeric(stack.count));
        // Writes only components set on the stack and no removal entries, unlike Minecraft's
        // component patch, which also writes removed defaults under keys starting with "!".
        Map<String, T> components = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
            if (entry.getKey().codec() == null) continue; // not saved
            DataResult<T> value = encodeComponent(ops, entry.getKey(), entry.getValue());
            if (!value.isSuccess()) return value;
            components.put(componentId(entry.getKey()).toString(), value.getOrThrow());
        }
        if (!components.isEmpty()) map.put("components", ops.createMap(components));
        return DataResult.success(ops.createMap(map));
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value);
    }

    private static <T> DataResult<ItemStack> decode(DynamicOps<T> ops, Map<String, T> map) {
        T id = map.get("id");
        Item item = id == null ? null : ops.getStringValue(id).result().map(s -> item(Identifier.parse(s))).orElse(null);
        if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown or empty item: " + id);
        T count = map.get("count");
        ItemStack stack = new ItemStack(item, count == null ? 1 : ops.getNumberValue(count).map(Number::intValue).result().orElse(1));
        T components = map.get("components");
        return components == null ? DataResult.success(stack) : ops.getMap(components).flatMap(entries -> {
            for (Map.Entry<String, T> entry : entries.entrySet()) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
                DataResult<?> value = type == null || type.codec() == null ? null : type.codec().parse(ops, entry.getValue());
                if (value == null || !value.isSuccess()) return DataResult.error(() -> "Bad component " + entry.getKey());
                stack.components.put(type, value.getOrThrow());
            }
            return DataResult.success(stack);
        });
    }

    /**
     * Sends item and component ids as identifiers with one component count, unlike Minecraft,
     * which sends registry ids as VarInts and a patch with separate added and removed counts, so
     * these bytes differ from the game's.
     */
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(stack.item));
        Map<DataComponentType<?>, Object> networked = new LinkedHashMap<>(stack.components);
        networked.keySet().removeIf(type -> type.streamCodec() == null);
        buf.writeVarInt(networked.size());
        networked.forEach((type, value) -> {
            buf.writeIdentifier(componentId(type));
            encodeComponent(buf, type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <V> void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
        type.streamCodec().encode(buf, (V) value);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Identifier id = buf.readIdentifier();
        Item item = item(id);
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            Identifier typeId = buf.readIdentifier();
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
            if (type == null || type.streamCodec() == null) throw new IllegalArgumentException("Unknown component " + typeId);
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    }

    @Nullable
    private static Item item(Identifier id) {
        Item air = Items.AIR; // loads Items, so the vanilla items are registered before the lookup
        return BuiltInRegistries.ITEM.getValue(id);
    }

    private static Identifier componentId(DataComponentType<?> type) {
        return Objects.requireNonNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), "Unregistered component type");
    }
}
