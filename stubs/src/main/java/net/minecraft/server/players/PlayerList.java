// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (plain, for building and running this mod here).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

/** The players on the server. Joining, leaving and respawning are driven by the host. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    // Stand-in signature.
    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addFreshEntity(player);
    }

    // A fresh player of the same profile and entity id at the overworld spawn.
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        old.closeContainer();
        old.remove(reason);
        players.remove(old);
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getGameProfile());
        fresh.setId(old.getId());
        fresh.connection = old.connection;
        if (fresh.connection != null) {
            fresh.connection.player = fresh;
        }
        fresh.restoreFrom(old, keepAllPlayerData);
        // Always the overworld at 0.5, 64, 0.5, while the game uses the player's respawn point and
        // dimension.
        fresh.setPos(0.5, 64, 0.5);
        players.add(fresh);
        level.addFreshEntity(fresh);
        return fresh;
    }
}
