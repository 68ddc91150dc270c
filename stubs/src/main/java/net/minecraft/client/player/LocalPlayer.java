// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (plain, for building and running this mod here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The client's own player: a separate object that mirrors the local ServerPlayer (the host calls
 * mirror each client tick; Minecraft.follow does it too). Its containerMenu is the client's copy.
 */
public class LocalPlayer extends AbstractClientPlayer {
    @Nullable
    private ServerPlayer serverPlayer;

    /** Stand-in constructor. */
    public LocalPlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    /** Stand-in: copies id, position, motion, rotation, ground, game mode and health from the server's player. */
    public void mirror(ServerPlayer source) {
        serverPlayer = source;
        setId(source.getId());
        setUUID(source.getUUID());
        setPos(source.position());
        setDeltaMovement(source.getDeltaMovement());
        setYRot(source.getYRot());
        setXRot(source.getXRot());
        yRotO = source.yRotO;
        xRotO = source.xRotO;
        yBodyRot = source.yBodyRot;
        yBodyRotO = source.yBodyRotO;
        setYHeadRot(source.getYHeadRot());
        yHeadRotO = source.yHeadRotO;
        setOnGround(source.onGround());
        gameType = source.gameMode();
        setHealth(source.getHealth());
    }

    /** Stand-in: the ServerPlayer this player mirrors, or null before the first mirror. */
    @Nullable
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Closes the client's menu and screen (the server closed the menu). */
    public void clientSideCloseContainer() {
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }
}
