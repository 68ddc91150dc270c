// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (plain, for building and running this mod here).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** A GUI screen; nothing is drawn here. */
public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }
}
