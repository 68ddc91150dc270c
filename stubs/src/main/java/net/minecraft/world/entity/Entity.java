// Stand-in for Minecraft's net.minecraft.world.entity.Entity (plain, for building and running this mod here).
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level: id, UUID, position, motion, rotation, synced and saved data; no physics. */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private boolean onGround;
    @Nullable
    private RemovalReason removalReason;
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getEyeY() {
        // Always 0.85 of the type's height, while the game uses the eye height of the entity's
        // dimensions, which some types set otherwise, players among them.
        return position.y + type.getHeight() * 0.85;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    // Yaw 0 looks along +Z, yaw 90 along -X, pitch 90 straight down.
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        // Built from the type's fixed width and height, while in the game the box follows the
        // entity's current dimensions, which change with pose, as when a player crouches.
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public void tick() {
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isSpectator() {
        return false;
    }

    public Component getName() {
        return type.getDescription();
    }

    public void sendSystemMessage(Component message) {
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes only position, motion, rotation and UUID, while the game also stores fields such
        // as OnGround, Fire and Air, so onGround does not survive a save and load here.
        tag.store("Pos", Vec3.CODEC, position);
        tag.store("Motion", Vec3.CODEC, deltaMovement);
        tag.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        tag.store("UUID", UUIDUtil.CODEC, uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        tag.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        tag.read("Motion", Vec3.CODEC).ifPresent(this::setDeltaMovement);
        tag.read("Rotation", Codec.FLOAT.listOf()).filter(r -> r.size() == 2).ifPresent(r -> {
            setYRot(r.get(0));
            setXRot(r.get(1));
            yRotO = r.get(0);
            xRotO = r.get(1);
        });
        tag.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK
    }
}
