/*
 * Registers /retrievecorpse, which moves a player's latest corpse to where that player stands.
 * With no argument, the caller must be a player and their own corpse is moved. With a player name,
 * which needs permission level 2, that player's corpse is moved instead. Both paths end in
 * retrieve, which returns 1 on success, or 0 after sending a failure message.
 */
package com.brarira.ragdollifiedpc.command;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.server.CorpseManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /retrievecorpse} brings the caller's latest corpse to where they stand; operators may name another
 * player: {@code /retrievecorpse <player>}.
 */
public final class RetrieveCorpseCommand {

    private RetrieveCorpseCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("retrievecorpse")
                .executes(ctx -> retrieve(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("player", StringArgumentType.word())
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "player");
                            // The name is only looked up among players who are online now. An
                            // offline or misspelt name gives the no_player failure.
                            ServerPlayer player = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                            if (player == null) {
                                ctx.getSource().sendFailure(Component.translatable("commands.ragdollifiedpc.retrievecorpse.no_player", name));
                                return 0;
                            }
                            return retrieve(ctx.getSource(), player);
                        })));
    }

    private static int retrieve(CommandSourceStack source, ServerPlayer player) {
        CorpseEntity corpse = CorpseManager.latestCorpse(source.getServer(), player.getUUID());
        if (corpse == null) {
            source.sendFailure(Component.translatable("commands.ragdollifiedpc.retrievecorpse.no_corpse", player.getName()));
            return 0;
        }
        // The corpse is never carried across dimensions. If it lies in a different level from the
        // player, the command fails and the corpse stays where it is.
        if (corpse.level() != player.level()) {
            source.sendFailure(Component.translatable("commands.ragdollifiedpc.retrievecorpse.other_dimension", player.getName()));
            return 0;
        }
        // The corpse's pose is stored relative to its position, so the body keeps its shape when
        // moved.
        corpse.setPos(player.getX(), player.getY(), player.getZ());
        source.sendSuccess(() -> Component.translatable("commands.ragdollifiedpc.retrievecorpse.success", player.getName()), true);
        return 1;
    }
}
