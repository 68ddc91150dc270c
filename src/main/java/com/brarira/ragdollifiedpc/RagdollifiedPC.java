package com.brarira.ragdollifiedpc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.command.RetrieveCorpseCommand;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.network.CorpseConfigPacket;
import com.brarira.ragdollifiedpc.network.CorpseNetwork;
import com.brarira.ragdollifiedpc.server.CorpseImpulseTracker;
import com.brarira.ragdollifiedpc.server.SeverHook;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

/**
 * RagdollifiedPC entry point: loads the corpse config, registers networking,
 * server hooks and commands, and keeps clients in sync with config reloads.
 */
public final class RagdollifiedPC {
    public static final String MODID = "ragdollifiedpc";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** How often, in server ticks, the config file is checked for changes. */
    private static final int CONFIG_POLL_TICKS = 40;

    private static int serverTicks = 0;

    private RagdollifiedPC() {}

    /** Shared init. */
    public static void init() {
        // Load the config from the platform's config directory.
        CorpseConfig.load(Platform.get().configDir());
        // Runs the same apply step as a reload detected during ticks, so startup and reloads go
        // through one path.
        CorpseConfig.onLocalReload();

        CorpseNetwork.register();
        CorpseImpulseTracker.register();
        SeverHook.register();
    }

    public static void onServerTick(MinecraftServer server) {
        // Only every 40th tick polls the file, so at 20 ticks per second the config is checked
        // about every two seconds.
        if (++serverTicks % CONFIG_POLL_TICKS == 0) {
            if (CorpseConfig.SPEC.reloadIfChanged()) {
                // The server applies the reloaded values itself before sending them to connected
                // clients.
                CorpseConfig.onLocalReload();
                CorpseConfigPacket.broadcast(server);
            }
        }
    }

    public static void onLogin(Player player) {
        // Only server-side players are sent the config; a client-side Player is ignored.
        if (player instanceof ServerPlayer sp) {
            CorpseConfigPacket.sendTo(sp);
        }
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        RetrieveCorpseCommand.register(dispatcher);
    }
}
