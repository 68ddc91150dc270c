/*
 * Defines the corpse settings as entries in a TOML-backed spec and keeps a volatile snapshot of
 * the five settings that travel to clients in one packet. The static block builds every entry
 * inside a single "corpse" section. Until load succeeds, every reader returns hard-coded
 * fallbacks. The snapshot starts at DEFAULTS, follows the local file on reload until server values
 * are applied, and then keeps the server's values until clearServerValues drops them. The
 * compass-removal, skeleton-age and looting-rule getters skip the snapshot and read the local file
 * directly.
 */
package com.brarira.ragdollifiedpc.config;

import com.brarira.ragdollified.config.ConfigSpec;

import java.nio.file.Path;

import net.minecraft.network.FriendlyByteBuf;

/// Config for lootable player corpses, stored as `ragdollifiedpc-common.toml`.
///
/// Once the server has sent its values, they take precedence over the local
/// file; the defaults are only the fallback before that.
public final class CorpseConfig {
    private CorpseConfig() {}

    public static final ConfigSpec SPEC;

    public static final ConfigSpec.BooleanValue ENABLE_CORPSES;
    public static final ConfigSpec.IntValue CORPSE_EXPIRY_TICKS;
    public static final ConfigSpec.IntValue CORPSE_SETTLE_TIMEOUT_TICKS;
    public static final ConfigSpec.BooleanValue CORPSE_STORE_XP;
    public static final ConfigSpec.BooleanValue ENABLE_CORPSE_COMPASS;
    public static final ConfigSpec.BooleanValue REMOVE_COMPASS_WHEN_LOOTED;
    public static final ConfigSpec.IntValue CORPSE_SKELETON_TICKS;
    public static final ConfigSpec.BooleanValue OWNER_ONLY_LOOTING;
    public static final ConfigSpec.BooleanValue OTHERS_LOOT_WHEN_SKELETAL;

    static {
        ConfigSpec.Builder builder = new ConfigSpec.Builder();

        // push opens the "corpse" table and the pop before build closes it, so every key defined
        // between them is stored under that section.
        builder.comment("Corpse Settings").push("corpse");
        ENABLE_CORPSES = builder
                .comment("When a player dies, their body becomes a lootable corpse holding their inventory.",
                        "Needs this mod on both the server and the client.")
                .define("enableCorpses", true);
        // The spec accepts anything from -1 to 2,400,000, including 0 to 1199; the 1200 floor
        // described in the comment is applied later in getExpiryTicks, not here.
        CORPSE_EXPIRY_TICKS = builder
                .comment("How long an unlooted corpse lasts, in ticks, before dropping its items. 24000 = 1 day.",
                        "Like a dropped item it only ages while its chunk is loaded, and its age is saved with it.",
                        "Once fully looted, the body stays for Ragdollified's ragdollLifetime instead.",
                        "-1 = never: an unlooted corpse stays until it is looted. Other values below 1200 count as 1200.")
                .defineInRange("corpseExpiryTicks", 24000, -1, 2_400_000);
        CORPSE_SETTLE_TIMEOUT_TICKS = builder
                .comment("Max ticks to wait for the ragdoll to come to rest before the corpse is placed flat",
                        "at the death spot instead. 600 = 30 seconds.")
                .defineInRange("corpseSettleTimeoutTicks", 600, 20, 6000);
        CORPSE_STORE_XP = builder
                .comment("Keep the XP a player would drop inside their corpse and release it once looted.")
                .define("corpseStoreXp", true);
        ENABLE_CORPSE_COMPASS = builder
                .comment("Give respawning players a Corpse Compass that points to their latest corpse.")
                .define("enableCorpseCompass", true);
        REMOVE_COMPASS_WHEN_LOOTED = builder
                .comment("Remove a Corpse Compass once its corpse has been fully looted or is gone.",
                        "Compasses stored in containers go the next time they are carried or dropped.")
                .define("removeCompassWhenLooted", true);
        CORPSE_SKELETON_TICKS = builder
                .comment("How long a corpse lasts, in ticks, before the body rots down to a skeleton. 24000 = 1 day.",
                        "It ages on the same clock as corpseExpiryTicks, so setting this at or above that value",
                        "means a corpse is always taken away before it ever turns: raise corpseExpiryTicks to",
                        "leave a skeletal stage. 0 makes a corpse skeletal from the moment it forms.")
                .defineInRange("corpseSkeletonTicks", 24000, 0, 2_400_000);
        OWNER_ONLY_LOOTING = builder
                .comment("Only let a corpse's owner loot it. Everyone else is refused, and the body cannot be",
                        "opened out from under them. Dragging is unaffected.")
                .define("ownerOnlyLooting", false);
        OTHERS_LOOT_WHEN_SKELETAL = builder
                .comment("With ownerOnlyLooting on, let anyone loot a corpse once it has rotted to a skeleton",
                        "(see corpseSkeletonTicks). Ignored entirely while ownerOnlyLooting is off.")
                .define("othersLootWhenSkeletal", false);
        builder.pop();

        SPEC = builder.build();
    }

    public static void load(Path configDir) {
        // The file name is resolved inside configDir under the "ragdollifiedpc" id; getters that
        // read SPEC fall back to defaults until this has run.
        SPEC.load("ragdollifiedpc", configDir, "ragdollifiedpc-common.toml", false);
    }

    // -------------------------------------------------------------------------
    // Server-authoritative values, bundled so a single sync packet carries them.
    // Defaults below are the fallback before a sync lands.
    // -------------------------------------------------------------------------

    public record Values(boolean enabled, int expiryTicks, int settleTimeoutTicks, boolean storeXp,
                         boolean compassEnabled) {
        /**
         * These match the spec defaults of the five synced entries, so a side that never loads the
         * file or receives a sync behaves like an unedited config.
         */
        public static final Values DEFAULTS = new Values(true, 24000, 600, true, true);

        /**
         * The write order is the wire format: decode must read the same five fields in exactly
         * this order, or the booleans and VarInts will be misread.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(enabled);
            buf.writeVarInt(expiryTicks);
            buf.writeVarInt(settleTimeoutTicks);
            buf.writeBoolean(storeXp);
            buf.writeBoolean(compassEnabled);
        }

        public static Values decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the reads happen in the same
            // order that encode wrote the fields.
            return new Values(buf.readBoolean(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
        }
    }

    public static Values readLocal() {
        try {
            // Before load, this yields DEFAULTS rather than touching the entries; the catch also
            // returns DEFAULTS if a getter throws IllegalStateException because the file is not
            // loaded yet.
            if (!SPEC.isLoaded()) return Values.DEFAULTS;
            return new Values(
                    ENABLE_CORPSES.get(), CORPSE_EXPIRY_TICKS.get(), CORPSE_SETTLE_TIMEOUT_TICKS.get(),
                    CORPSE_STORE_XP.get(), ENABLE_CORPSE_COMPASS.get());
        } catch (IllegalStateException notLoadedYet) {
            return Values.DEFAULTS;
        }
    }

    /**
     * Values is an immutable record, so swapping this volatile reference publishes all five
     * settings at once to any thread that reads current().
     */
    private static volatile Values active = Values.DEFAULTS;
    private static volatile boolean synced = false;

    public static void onLocalReload() {
        // Once server values are applied, a reload of the local file must not replace them, so it
        // only refreshes the snapshot while unsynced.
        if (!synced) active = readLocal();
    }

    public static void applyFromServer(Values values) {
        // active is written before the synced flag, so a thread that sees synced as true through
        // isEnabledClientSide also sees the new values.
        active = values;
        synced = true;
    }

    public static void clearServerValues() {
        // After this, the local file's values are used again, and later reloads keep refreshing
        // them until the next server sync.
        synced = false;
        active = readLocal();
    }

    public static Values current() {
        return active;
    }

    public static boolean isEnabled() {
        return active.enabled();
    }

    /// Expiry age in ticks. `-1` means corpses never expire on their own, so
    /// an unlooted body waits for the player; any other value is at least 1200.
    public static int getExpiryTicks() {
        int ticks = active.expiryTicks();
        // Traced: a synced 600 becomes 1200, 30000 stays 30000, and -1 or any other negative value
        // becomes -1.
        return ticks < 0 ? -1 : Math.max(ticks, 1200);
    }

    public static int getSettleTimeoutTicks() {
        return active.settleTimeoutTicks();
    }

    public static boolean shouldStoreXp() {
        return active.storeXp();
    }

    public static boolean isCompassEnabled() {
        // The compass is off whenever corpses are disabled, whatever its own flag says.
        return isEnabled() && active.compassEnabled();
    }

    // Read from the local config rather than the synced values.
    public static boolean shouldRemoveCompassWhenLooted() {
        return serverFlag(REMOVE_COMPASS_WHEN_LOOTED, false);
    }

    /// Age, in ticks, at which a corpse rots to a skeleton. Read from the local
    /// config, falling back to 24000 while it is not loaded.
    public static int getSkeletonTicks() {
        try {
            // 24000 is the same value as the spec default for corpseSkeletonTicks, so an unloaded
            // file and an unedited file agree.
            return SPEC.isLoaded() ? CORPSE_SKELETON_TICKS.get() : 24000;
        } catch (IllegalStateException notLoadedYet) {
            return 24000;
        }
    }

    public static boolean isOwnerOnlyLooting() {
        return serverFlag(OWNER_ONLY_LOOTING, false);
    }

    public static boolean mayOthersLootSkeletal() {
        return serverFlag(OTHERS_LOOT_WHEN_SKELETAL, false);
    }

    /**
     * This returns fallback while the spec is unloaded or when get throws IllegalStateException;
     * all three callers pass false, so owner-only looting, skeletal looting and compass removal
     * stay off until the file loads.
     */
    private static boolean serverFlag(ConfigSpec.BooleanValue flag, boolean fallback) {
        try {
            return SPEC.isLoaded() ? flag.get() : fallback;
        } catch (IllegalStateException notLoadedYet) {
            return fallback;
        }
    }

    /// True only once the server has pushed its values and they enable corpses;
    /// the client's own config alone never turns the feature on.
    public static boolean isEnabledClientSide() {
        return synced && active.enabled();
    }
}
