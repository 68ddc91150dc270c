// Stand-in for the ragdoll core's com.brarira.ragdollified.platform.Platform (plain, for building and running this mod here).
package com.brarira.ragdollified.platform;

import com.brarira.ragdollified.network.ModNetwork;
import com.brarira.ragdollified.network.PacketContext;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Loader services; sending a payload encodes it, decodes it and runs the other side's handler at once. */
public final class Platform {
    private static final Platform INSTANCE = new Platform();

    private final Map<CustomPacketPayload.Type<?>, ModNetwork.Payload<?>> payloads = new HashMap<>();
    private final Set<UUID> moddedClients = new HashSet<>();
    private Path configDir = Path.of("run", "config");
    @Nullable
    private ServerPlayer localPlayer;

    private Platform() {
    }

    public static Platform get() {
        return INSTANCE;
    }

    public Path configDir() {
        return configDir;
    }

    // Stub-only.
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    public boolean isClient() {
        return true;
    }

    public void registerPayloads(String version, boolean optional, List<ModNetwork.Payload<?>> list) {
        list.forEach(payload -> payloads.put(payload.type(), payload));
    }

    // Stub-only: for the host.
    public Set<CustomPacketPayload.Type<?>> payloadTypes() {
        return payloads.keySet();
    }

    public void connect(ServerPlayer player, boolean clientHasMod) {
        if (clientHasMod) moddedClients.add(player.getUUID());
        else moddedClients.remove(player.getUUID());
    }

    // Stub-only.
    public void setLocalPlayer(ServerPlayer player) {
        localPlayer = player;
        connect(player, true);
    }

    public boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return payloads.containsKey(type) && moddedClients.contains(player.getUUID());
    }

    // Only the local client exists: payloads for other players are encoded and dropped.
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        boolean local = localPlayer != null && localPlayer.getUUID().equals(player.getUUID());
        deliver(payload, ModNetwork.Direction.TO_CLIENT, local ? Minecraft.getInstance().player : null);
    }

    public void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = localPlayer == null ? null
                : localPlayer.server.getPlayerList().getPlayer(localPlayer.getUUID());
        if (sender == null) throw new IllegalStateException("the local player is not on the server");
        deliver(payload, ModNetwork.Direction.TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, ModNetwork.Direction direction,
                                                         @Nullable Player receiver) {
        ModNetwork.Payload<T> route = (ModNetwork.Payload<T>) payloads.get(payload.type());
        if (route == null || route.direction() != direction) {
            throw new IllegalStateException("payload " + payload.type().id() + " is not registered " + direction);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        route.codec().encode(buf, (T) payload);
        T received = route.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("payload " + payload.type().id() + " left " + buf.readableBytes()
                    + " bytes unread");
        }
        if (receiver != null) route.handler().accept(received, new PacketContext(receiver));
    }
}
