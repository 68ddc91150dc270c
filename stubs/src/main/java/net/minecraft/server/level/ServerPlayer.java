// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (plain, for building and running this mod here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/**
 * A player on the server. Messages sent to it are recorded (messages()). Opening a menu also builds
 * the client's menu and screen when this is the local player (the one Minecraft's LocalPlayer mirrors).
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    @Nullable
    public ServerGamePacketListenerImpl connection;
    private final List<Component> messages = new ArrayList<>();
    private int containerCounter;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** Checks and syncs the open menu, then ticks the inventory's items. */
    @Override
    public void tick() {
        if (containerMenu != null) {
            if (containerMenu.stillValid(this)) {
                containerMenu.broadcastChanges();
            } else {
                closeContainer();
            }
        }
        getInventory().tick();
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, buf -> {
        });
    }

    /** NeoForge's variant: extraDataWriter writes the opening data the client's MenuType reads. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(buf);
        menu.getType().writeOpeningData(provider, this, buf);
        containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        if (isLocal(minecraft.player)) {
            MenuScreens.create(menu.getType(), minecraft, menu.containerId, provider.getDisplayName(), buf);
        }
        menu.broadcastChanges();
        return OptionalInt.of(menu.containerId);
    }

    public void closeContainer() {
        if (containerMenu == null) {
            return;
        }
        LocalPlayer local = Minecraft.getInstance().player;
        if (isLocal(local) && local.containerMenu != null && local.containerMenu.containerId == containerMenu.containerId) {
            local.clientSideCloseContainer();
        }
        containerMenu.removed(this);
        containerMenu = null;
    }

    private boolean isLocal(@Nullable LocalPlayer local) {
        return local != null && local.serverPlayer() == this;
    }

    /** Carries game mode and permission over to this respawned player; keepEverything also inventory, health, XP. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameType = that.gameType;
        permissionLevel = that.permissionLevel;
        if (keepEverything) {
            for (int i = 0; i < that.getInventory().getContainerSize(); i++) {
                getInventory().setItem(i, that.getInventory().getItem(i));
            }
            setHealth(that.getHealth());
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
    }

    public GameType gameMode() {
        return gameType;
    }

    public boolean setGameMode(GameType gameType) {
        if (this.gameType == gameType) {
            return false;
        }
        this.gameType = gameType;
        return true;
    }

    /** Stand-in: the operator level (0..4) this player's commands run with. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), this, permissionLevel, getName().getString());
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    /** Stand-in: every message this player was sent, oldest first. */
    public List<Component> messages() {
        return messages;
    }
}
