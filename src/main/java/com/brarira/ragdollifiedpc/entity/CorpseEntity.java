package com.brarira.ragdollifiedpc.entity;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.config.RagdollifiedConfig;
import com.brarira.ragdollifiedpc.compat.RummageCompat;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.item.CorpseTarget;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.menu.ModMenus;
import com.brarira.ragdollifiedpc.server.CorpseShoving;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A dead player's body: holds their inventory and armour, lies in the pose their ragdoll came to rest in,
 * ages to a skeleton and, unlooted, drops its items when it expires.
 */
public class CorpseEntity extends Entity {

    /** Main inventory, armour (feet to head) and offhand, in the player inventory's slot order. */
    public static final int SLOTS = 41;

    /** Ragdoll parts a pose carries. */
    private static final int PARTS = 10;

    /** The render-data key of each armour slot, by container slot 36 (feet) to 39 (head). */
    private static final String[] ARMOR_KEYS = { "Boots", "Legs", "Chest", "Helmet" };

    /** Everything the client draws and reads, synced as one tag. */
    private static final EntityDataAccessor<CompoundTag> DATA_RENDER =
            SynchedEntityData.defineId(CorpseEntity.class, ModEntities.COMPOUND_TAG);

    private final SimpleContainer items = RummageCompat.createCorpseContainer(SLOTS, this);
    private int age;
    private long deathTime = -1;
    private int storedXp;
    /** Age at which the last item was taken, or -1 while the corpse is unlooted. */
    private int lootedAt = -1;
    private boolean footingLost;

    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);
        items.addListener(container -> onContentsChanged());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_RENDER, new CompoundTag());
    }

    /** Fills a fresh corpse from a player who just died: their items, armour, name and death spot. */
    public void fillFrom(ServerPlayer player, long gameTime) {
        setPos(player.getX(), player.getY(), player.getZ());
        for (int i = 0; i < SLOTS; i++) {
            items.setItem(i, player.getInventory().removeItemNoUpdate(i));
        }
        deathTime = gameTime;
        editRenderData(tag -> {
            tag.putString("Name", player.getGameProfile().getName());
            tag.store("Owner", UUIDUtil.CODEC, player.getUUID());
            tag.putInt("Ragdoll", player.getId());
        });
        onContentsChanged();
    }

    // == Render data ==

    public CompoundTag getRenderData() {
        return entityData.get(DATA_RENDER);
    }

    private void setRenderData(CompoundTag tag) {
        entityData.set(DATA_RENDER, tag);
    }

    private void editRenderData(Consumer<CompoundTag> edit) {
        CompoundTag tag = getRenderData().copy();
        edit.accept(tag);
        setRenderData(tag);
    }

    /** The corpse's identity for compasses and containers. */
    public UUID getCorpseId() {
        return getUUID();
    }

    @Nullable
    public UUID getOwnerUUID() {
        return getRenderData().read("Owner", UUIDUtil.CODEC).orElse(null);
    }

    /** The entity id of the ragdoll this corpse was made from, or -1. */
    public int getRagdollEntityId() {
        return getRenderData().getIntOr("Ragdoll", -1);
    }

    public boolean isPosed() {
        return getRenderData().contains("Pose");
    }

    public boolean isSkeletal() {
        return getRenderData().getBooleanOr("Skeletal", false);
    }

    public int getSeveredMask() {
        return getRenderData().getIntOr("Severed", 0);
    }

    public void addSeveredMask(int bits) {
        int mask = getSeveredMask() | bits;
        if (mask != getSeveredMask()) editRenderData(tag -> tag.putInt("Severed", mask));
    }

    /** The stack worn in an armour slot, by render-data key: Helmet, Chest, Legs or Boots. */
    public ItemStack getArmor(String key) {
        return getRenderData().read(key, ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    // == Pose ==

    /** The pose relative to the corpse's position, ten parts with null for missing ones, or null when unposed. */
    @Nullable
    public RagdollTransform[] getCorpsePose() {
        if (!isPosed()) return null;
        ListTag list = getRenderData().getListOrEmpty("Pose");
        RagdollTransform[] pose = new RagdollTransform[PARTS];
        for (int i = 0; i < list.size(); i++) {
            CompoundTag part = list.getCompoundOrEmpty(i);
            int index = part.getIntOr("i", -1);
            if (index < 0 || index >= PARTS) continue;
            pose[index] = new RagdollTransform(index,
                    new Vector3f(part.getFloatOr("x", 0), part.getFloatOr("y", 0), part.getFloatOr("z", 0)),
                    new Quat4f(part.getFloatOr("qx", 0), part.getFloatOr("qy", 0), part.getFloatOr("qz", 0),
                            part.getFloatOr("qw", 1)));
        }
        return pose;
    }

    private void setPose(RagdollTransform[] pose) {
        ListTag list = new ListTag();
        for (RagdollTransform t : pose) {
            if (t == null) continue;
            CompoundTag part = new CompoundTag();
            part.putInt("i", t.index);
            part.putFloat("x", t.position.x);
            part.putFloat("y", t.position.y);
            part.putFloat("z", t.position.z);
            part.putFloat("qx", t.rotation.x);
            part.putFloat("qy", t.rotation.y);
            part.putFloat("qz", t.rotation.z);
            part.putFloat("qw", t.rotation.w);
            list.add(part);
        }
        editRenderData(tag -> tag.put("Pose", list));
    }

    /** The bits of the parts a pose lacks. */
    public static int missingParts(RagdollTransform[] pose) {
        int mask = 0;
        for (int i = 0; i < PARTS; i++) {
            if (i >= pose.length || pose[i] == null) mask |= 1 << i;
        }
        return mask;
    }

    /** Where the torso lies, or a little above the corpse's position while unposed. */
    public Vec3 bodyCentre() {
        RagdollTransform[] pose = getCorpsePose();
        if (pose == null || pose[0] == null) return position().add(0, 0.3, 0);
        return position().add(pose[0].position.x, pose[0].position.y, pose[0].position.z);
    }

    /** Moves the corpse to where its body came to rest; the limb poses, when given, are relative to the torso. */
    public void applyRestPose(Vec3 torso, @Nullable RagdollTransform[] relToTorso) {
        setPos(torso);
        footingLost = false;
        if (relToTorso != null) {
            setPose(relToTorso);
        } else if (!isPosed()) {
            layFlat();
        }
    }

    /** A plain pose lying face up along the corpse's facing, used when no ragdoll reported a rest. */
    private void layFlat() {
        float[][] offsets = {
                { 0, 0.15f, 0 }, { 0, 0.15f, 0.55f }, { -0.35f, 0.15f, 0.15f }, { 0.35f, 0.15f, 0.15f },
                { -0.12f, 0.15f, -0.5f }, { 0.12f, 0.15f, -0.5f }, { -0.35f, 0.15f, -0.2f }, { 0.35f, 0.15f, -0.2f },
                { -0.12f, 0.15f, -0.9f }, { 0.12f, 0.15f, -0.9f } };
        RagdollTransform[] pose = new RagdollTransform[PARTS];
        for (int i = 0; i < PARTS; i++) {
            pose[i] = new RagdollTransform(i, new Vector3f(offsets[i]), new Quat4f(0, 0, 0, 1));
        }
        setPose(pose);
    }

    // == Ageing and looting ==

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        age++;
        if (!isPosed() && age >= CorpseConfig.getSettleTimeoutTicks()) layFlat();
        if (!isSkeletal() && age >= CorpseConfig.getSkeletonTicks()) editRenderData(tag -> tag.putBoolean("Skeletal", true));
        checkFooting(level);
        int expiry = CorpseConfig.getExpiryTicks();
        if (lootedAt >= 0 ? age - lootedAt >= RagdollifiedConfig.get(RagdollifiedConfig.RAGDOLL_LIFETIME)
                : expiry >= 0 && age >= expiry) {
            Containers.dropContents(level, this, items);
            discard();
        }
    }

    /** A posed corpse whose floor is gone is pushed once, until a rest report sets it down again. */
    private void checkFooting(ServerLevel level) {
        if (!isPosed()) return;
        boolean floor = !level.getBlockState(BlockPos.containing(getX(), getY() - 0.5, getZ())).isAir();
        if (!floor && !footingLost) CorpseShoving.onLostFooting(this);
        footingLost = !floor;
    }

    private void onContentsChanged() {
        editRenderData(tag -> {
            for (int i = 0; i < ARMOR_KEYS.length; i++) {
                ItemStack stack = items.getItem(36 + i);
                if (stack.isEmpty()) tag.remove(ARMOR_KEYS[i]);
                else tag.store(ARMOR_KEYS[i], ItemStack.CODEC, stack);
            }
        });
        if (lootedAt < 0 && deathTime >= 0 && items.isEmpty() && level() instanceof ServerLevel level) {
            lootedAt = age;
            if (storedXp > 0) ExperienceOrb.award(level, position(), storedXp);
            storedXp = 0;
        }
    }

    public boolean isLooted() {
        return lootedAt >= 0;
    }

    /** Keeps XP for whoever loots the corpse; a corpse already emptied lets it go at once. */
    public void addXp(int xp) {
        if (isLooted() && level() instanceof ServerLevel level) {
            if (xp > 0) ExperienceOrb.award(level, position(), xp);
        } else {
            storedXp += xp;
        }
    }

    public long getDeathTime() {
        return deathTime;
    }

    /** Whether this player may open the corpse under the looting rules. */
    private boolean mayLoot(Player player) {
        return !CorpseConfig.isOwnerOnlyLooting()
                || player.getUUID().equals(getOwnerUUID())
                || (CorpseConfig.mayOthersLootSkeletal() && isSkeletal());
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
        if (!mayLoot(player)) {
            player.displayClientMessage(Component.translatable("message.ragdollifiedpc.not_your_corpse"), true);
            return InteractionResult.FAIL;
        }
        ModMenus.OPENER.open(serverPlayer, new SimpleMenuProvider(
                (id, inventory, opener) -> new CorpseMenu(id, inventory, items, this),
                Component.translatable("container.ragdollifiedpc.corpse", getRenderData().getStringOr("Name", ""))),
                List.of());
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        CorpseShoving.onHurt(this, source, amount);
        return false;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** What a compass needs to find this corpse. */
    public CorpseTarget target() {
        return new CorpseTarget(Optional.of(getCorpseId()), Optional.ofNullable(getOwnerUUID()), getRagdollEntityId(),
                deathTime, position(), Optional.of(level().dimension()), getRenderData().getStringOr("Name", ""),
                getArmor("Helmet"), getArmor("Chest"), getArmor("Legs"), getArmor("Boots"));
    }

    // == Saving ==

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", age);
        tag.putLong("DeathTime", deathTime);
        tag.putInt("Xp", storedXp);
        tag.putInt("LootedAt", lootedAt);
        tag.put("Render", getRenderData().copy());
        ListTag list = new ListTag();
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = items.getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", i);
            entry.store("Item", ItemStack.CODEC, stack);
            list.add(entry);
        }
        tag.put("Items", list);
        RummageCompat.save(tag, items);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getIntOr("Age", 0);
        deathTime = tag.getLongOr("DeathTime", -1);
        storedXp = tag.getIntOr("Xp", 0);
        lootedAt = tag.getIntOr("LootedAt", -1);
        setRenderData(tag.getCompoundOrEmpty("Render"));
        ListTag list = tag.getListOrEmpty("Items");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompoundOrEmpty(i);
            int slot = entry.getIntOr("Slot", -1);
            if (slot >= 0 && slot < SLOTS) items.setItem(slot, entry.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
        RummageCompat.load(tag, items);
    }
}
