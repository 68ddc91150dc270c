// Stand-in for Minecraft's net.minecraft.client.Minecraft (plain, for building and running this mod here).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

/** The one client of the process: its level view, its player and the open screen. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    // Stand-in only: a new level view when the level changed, a new LocalPlayer when it or the ServerPlayer did.
    public void follow(ServerPlayer serverPlayer) {
        if (level == null || level.serverLevel() != serverPlayer.level()) {
            level = new ClientLevel(serverPlayer.level());
            player = null;
        }
        if (player == null || player.serverPlayer() != serverPlayer) {
            player = new LocalPlayer(level, serverPlayer.getGameProfile());
        }
        player.mirror(serverPlayer);
    }
}
