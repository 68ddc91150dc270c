// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (plain, for building and running this mod here).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots over containers plus the carried stack; PICKUP and QUICK_MOVE clicks really move items. */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    // Button 0 is a left click (whole stack), 1 a right click (half / one).
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || !slots.get(slotId).mayPickup(player)) {
                return;
            }
            Slot slot = slots.get(slotId);
            ItemStack moved = quickMoveStack(player, slotId);
            // Keep moving while the slot still holds more of the same item, like the game.
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    player.drop(button == 0 ? carried : carried.split(1), true);
                    if (button == 0) {
                        carried = ItemStack.EMPTY;
                    }
                }
            } else if (slotId >= 0) {
                pickup(slots.get(slotId), button, player);
            }
        }
    }

    /**
     * Unlike Minecraft, the items themselves never get to handle the click, as bundles do. Slots
     * are also changed directly here, not through Minecraft's checked insert and take steps.
     */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                place(slot, button == 0 ? carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.remove(amount);
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    place(slot, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack swapped = inSlot;
                    slot.set(carried);
                    carried = swapped;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int amount = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
                if (amount > 0) {
                    ItemStack taken = slot.remove(amount);
                    carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                }
            }
        }
        slot.setChanged();
    }

    private void place(Slot slot, int amount) {
        ItemStack inSlot = slot.getItem();
        int room = slot.getMaxStackSize(carried) - (inSlot.isEmpty() ? 0 : inSlot.getCount());
        int moved = Math.min(Math.min(amount, carried.getCount()), room);
        if (moved <= 0) {
            return;
        }
        if (inSlot.isEmpty()) {
            slot.set(carried.split(moved));
        } else {
            inSlot.grow(moved);
            carried.shrink(moved);
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
    }

    // Onto matching stacks in [start, end), then into the first empty slot that accepts it.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int room = slot.getMaxStackSize(target) - target.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        target.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.level().isClientSide()) {
            if (!player.isAlive() || !player.getInventory().add(carried)) {
                player.drop(carried, false);
            }
        }
        carried = ItemStack.EMPTY;
    }

    // Copies this server menu's stacks into the local client's open menu of the same id.
    public void broadcastChanges() {
        LocalPlayer local = Minecraft.getInstance().player;
        AbstractContainerMenu client = local == null ? null : local.containerMenu;
        if (client == null || client == this || client.containerId != containerId
                || local.serverPlayer() == null || local.serverPlayer().containerMenu != this) {
            return;
        }
        for (int i = 0; i < Math.min(slots.size(), client.slots.size()); i++) {
            if (!ItemStack.matches(slots.get(i).getItem(), client.slots.get(i).getItem())) {
                client.slots.get(i).set(slots.get(i).getItem().copy());
            }
        }
        client.setCarried(carried.copy());
    }
}
