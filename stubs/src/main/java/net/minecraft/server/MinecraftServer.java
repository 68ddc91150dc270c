// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (plain, for building and running this mod here).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** The one server of the process: the overworld and the nether, the player list and the commands. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<Component> messages = new ArrayList<>();
    private int tickCount;

    /** Stand-in constructor: a server with its two levels, no players, not yet ticked. */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    /** Stand-in: one server tick, ticking every level (the host posts the loaders' tick events around it). */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
    }

    public int getTickCount() {
        return tickCount;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /** The server console's command source: permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, 4, "Server");
    }

    /** Messages to the console are recorded (messages()). */
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Stand-in: every message sent to the server console, oldest first. */
    public List<Component> messages() {
        return messages;
    }
}
