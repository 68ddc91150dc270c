package com.brarira.ragdollifiedpc.menu;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import io.netty.buffer.ByteBuf;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A corpse's contents above the looting player's inventory. */
public class CorpseMenu extends AbstractContainerMenu {

    /** The curio slot ids sent to the client when the menu opens. */
    public static final StreamCodec<ByteBuf, List<String>> CURIO_IDS =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    /** How far a looter may stand from the corpse, squared. */
    private static final double REACH_SQR = 8.0 * 8.0;

    private final Container corpseItems;
    @Nullable
    private final CorpseEntity corpse;

    /**
     * Client side: the slots start empty and are filled by the server. This version has no curio slots, so the
     * ids only keep the opening data in step with what the server wrote.
     */
    public CorpseMenu(int containerId, Inventory inventory, List<String> curioIds) {
        this(containerId, inventory, new SimpleContainer(CorpseEntity.SLOTS), null);
    }

    /** Server side, over the corpse's own container. */
    public CorpseMenu(int containerId, Inventory inventory, Container corpseItems, @Nullable CorpseEntity corpse) {
        super(ModMenus.CORPSE.get(), containerId);
        this.corpseItems = corpseItems;
        this.corpse = corpse;
        for (int i = 0; i < corpseItems.getContainerSize(); i++) {
            addSlot(new Slot(corpseItems, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        for (int i = 0; i < 36; i++) {
            // Hotbar last, as in the player's own inventory screen.
            int row = i < 9 ? 3 : i / 9 - 1;
            addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 122 + row * 18 + (i < 9 ? 4 : 0)));
        }
    }

    public static List<String> readCurioIds(RegistryFriendlyByteBuf buf) {
        return CURIO_IDS.decode(buf);
    }

    public static void writeCurioIds(RegistryFriendlyByteBuf buf, List<String> curioIds) {
        CURIO_IDS.encode(buf, curioIds);
    }

    /** Shift-click: corpse slots go to the player's inventory and back. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        int corpseSlots = corpseItems.getContainerSize();
        boolean moved = index < corpseSlots
                ? moveItemStackTo(stack, corpseSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, corpseSlots, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return corpse == null || (!corpse.isRemoved() && player.distanceToSqr(corpse) <= REACH_SQR);
    }
}
