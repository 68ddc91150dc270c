// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain, for building and running this mod here).
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** The client's level: a view of a server level, showing the same entity objects. */
public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    // Stand-in only.
    public ClientLevel(ServerLevel serverLevel) {
        this.serverLevel = serverLevel;
    }

    // Stand-in only.
    public ServerLevel serverLevel() {
        return serverLevel;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return serverLevel.dimension();
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Nullable
    @Override
    public Entity getEntity(int id) {
        return serverLevel.getEntity(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        return serverLevel.getAllEntities();
    }

    @Override
    public List<? extends Player> players() {
        return serverLevel.players();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return serverLevel.getEntitiesOfClass(type, box, filter);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    @Override
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Writes reach the server level here, unlike Minecraft, where a client-side block change
        // alters only the client's own copy of the world.
        return serverLevel.setBlockAndUpdate(pos, state);
    }
}
