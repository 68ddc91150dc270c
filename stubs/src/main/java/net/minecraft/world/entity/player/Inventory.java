// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (plain, for building and running this mod here).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The player's 41 slots: 0..35 main (0..8 hotbar), 36..39 armour feet..head, 40 offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    public int selected;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));

    public Inventory(Player player) {
        this.player = player;
    }

    // Onto matching stacks (selected, offhand, main), then into empty main slots; true when all went in.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        List<Integer> order = new ArrayList<>(List.of(selected, SLOT_OFFHAND));
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            order.add(i);
        }
        for (int slot : order) {
            ItemStack target = items.get(slot);
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(target) - target.getCount());
                if (moved > 0) {
                    target.grow(moved);
                    stack.shrink(moved);
                }
            }
            if (stack.isEmpty()) {
                return true;
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(getMaxStackSize(stack)));
            }
        }
        return stack.isEmpty();
    }

    public void dropAll() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true);
                items.set(i, ItemStack.EMPTY);
            }
        }
    }

    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                stack.inventoryTick(player.level(), player, equipmentSlot(i));
            }
        }
    }

    private EquipmentSlot equipmentSlot(int slot) {
        return switch (slot) {
            case 36 -> EquipmentSlot.FEET;
            case 37 -> EquipmentSlot.LEGS;
            case 38 -> EquipmentSlot.CHEST;
            case 39 -> EquipmentSlot.HEAD;
            case SLOT_OFFHAND -> EquipmentSlot.OFFHAND;
            default -> slot == selected ? EquipmentSlot.MAINHAND : null;
        };
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return getItem(slot).split(count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * This does nothing here, while Minecraft's inventory counts every change.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
    }
}
