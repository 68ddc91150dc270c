// Stand-in for Minecraft's net.minecraft.world.level.Level (plain, for building and running this mod here).
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A dimension: entities, blocks and time. ServerLevel holds them; ClientLevel is a view of one. */
public abstract class Level {
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = ResourceKey.codec(Registries.DIMENSION);
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    public abstract boolean isClientSide();

    public abstract ResourceKey<Level> dimension();

    public abstract long getGameTime();

    @Nullable
    public abstract MinecraftServer getServer();

    @Nullable
    public abstract Entity getEntity(int id);

    public abstract List<? extends Player> players();

    public abstract boolean addFreshEntity(Entity entity);

    public abstract <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // Matches every entity, spectators included, unlike Minecraft, whose two-argument overload
        // leaves out spectators.
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public abstract BlockState getBlockState(BlockPos pos);

    public abstract boolean setBlockAndUpdate(BlockPos pos, BlockState state);
}
