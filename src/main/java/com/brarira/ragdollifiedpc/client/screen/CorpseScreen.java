package com.brarira.ragdollifiedpc.client.screen;

import com.brarira.ragdollifiedpc.menu.CorpseMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The corpse's looting screen: its five rows of slots over the player's inventory. */
public class CorpseScreen extends AbstractContainerScreen<CorpseMenu> {

    public CorpseScreen(CorpseMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageHeight = 204;
    }
}
