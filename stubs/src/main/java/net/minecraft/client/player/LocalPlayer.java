// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (plain, for building and running this mod here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

/** The client's own player: mirrors the local ServerPlayer; its containerMenu is the client's copy. */
public class LocalPlayer extends AbstractClientPlayer {
    @Nullable
    private ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    // Stand-in only.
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
        setHealth(source.getHealth());
    }

    // Stand-in only.
    @Nullable
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public void clientSideCloseContainer() {
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }
}
