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

/** A player on the server; records its messages. Opening a menu for the local player also opens the client's. */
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

    // NeoForge's variant: extraDataWriter writes the opening data the client's MenuType reads.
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
        // Closing leaves no menu here (null), unlike the game, where containerMenu goes back to
        // the player's own inventory menu and is never null.
        containerMenu = null;
    }

    private boolean isLocal(@Nullable LocalPlayer local) {
        return local != null && local.serverPlayer() == this;
    }

    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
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

    // Stand-in only: the operator level (0..4) of this player's commands.
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Uses the level set on this player, while the game takes it from the server's operator
        // settings.
        return new CommandSourceStack(server, this, permissionLevel);
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored and the message is only stored, while the game sends it to
        // the client, to the action bar when overlay is true.
        messages.add(message);
    }

    // Stand-in only.
    public List<Component> messages() {
        return messages;
    }
}
