// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (plain, for building and running this mod here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A server dimension: entities by id and UUID, game time, and stone below y 64; removed entities are kept for leave events. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> byId = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final List<Entity> removed = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        purgeRemoved();
    }

    // Stand-in only: for the host's leave-level events.
    public List<Entity> drainRemoved() {
        purgeRemoved();
        List<Entity> out = List.copyOf(removed);
        removed.clear();
        return out;
    }

    private void purgeRemoved() {
        for (Iterator<Entity> it = byId.values().iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.isRemoved()) {
                it.remove();
                byUuid.remove(entity.getUUID(), entity);
                removed.add(entity);
            }
        }
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        purgeRemoved();
        if (entity.isRemoved() || byId.containsKey(entity.getId()) || byUuid.containsKey(entity.getUUID())) {
            return false;
        }
        entity.setLevel(this);
        byId.put(entity.getId(), entity);
        byUuid.put(entity.getUUID(), entity);
        return true;
    }

    @Nullable
    @Override
    public Entity getEntity(int id) {
        Entity entity = byId.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        Entity entity = byUuid.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : byId.values()) {
            if (!entity.isRemoved()) {
                out.add(entity);
            }
        }
        return out;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        return set != null ? set : (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Stores the state as given and always returns true, while the game places it through the
        // chunk, updates neighbours and returns false when nothing changed.
        blocks.put(pos, state);
        return true;
    }

    // Stand-in only.
    public ListTag saveEntities() {
        ListTag list = new ListTag();
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player)) {
                CompoundTag tag = new CompoundTag();
                tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
                list.add(entity.saveWithoutId(tag));
            }
        }
        return list;
    }

    // Stand-in only.
    public List<Entity> loadEntities(ListTag list) {
        List<Entity> loaded = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompoundOrEmpty(i);
            String id = tag.getStringOr("id", "");
            EntityType<?> type = id.isEmpty() ? null : BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
            Entity entity = type == null ? null : type.create(this);
            if (entity != null) {
                entity.load(tag);
                if (addFreshEntity(entity)) {
                    loaded.add(entity);
                }
            }
        }
        return loaded;
    }
}
