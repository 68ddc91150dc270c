/*
 * Checks the mod's rules without a running game: the compass target's save and network codecs, the
 * defaults a saved target falls back on, how server-sent config overrides the local file until
 * dropped, and how a pose maps to a mask of missing parts. Each test builds its own inputs, and
 * the config test ends with the server values cleared back to the defaults.
 */
package com.brarira.ragdollifiedpc;

import static org.junit.jupiter.api.Assertions.*;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.item.CorpseTarget;

import io.netty.buffer.Unpooled;

import java.util.Optional;
import java.util.UUID;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules under the jobs that need no running game. */
class CorpseRulesTest {

    /**
     * Every field is filled, with both present and empty optionals and stacks, so a round trip has
     * something to lose in each.
     */
    private static final CorpseTarget TARGET = new CorpseTarget(Optional.of(UUID.randomUUID()), Optional.empty(), 42,
            1234L, new Vec3(1.5, 64, -3), Optional.of(Level.NETHER), "Dev", new ItemStack(Items.IRON_HELMET),
            ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.IRON_BOOTS));

    private static RegistryFriendlyByteBuf buffer() {
        // Backed by a growable Netty heap buffer with empty registry access.
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
    }

    @Test
    void corpseTargetSurvivesCodecAndStreamCodec() {
        Tag saved = CorpseTarget.CODEC.encodeStart(NbtOps.INSTANCE, TARGET).getOrThrow();
        assertEquals(TARGET, CorpseTarget.CODEC.parse(NbtOps.INSTANCE, saved).getOrThrow());

        RegistryFriendlyByteBuf buf = buffer();
        CorpseTarget.STREAM_CODEC.encode(buf, TARGET);
        assertEquals(TARGET, CorpseTarget.STREAM_CODEC.decode(buf));
        // Nothing is left unread, so decode consumed exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void corpseTargetFieldsDefaultExceptPosition() {
        CompoundTag onlyPos = new CompoundTag();
        onlyPos.put("pos", Vec3.CODEC.encodeStart(NbtOps.INSTANCE, new Vec3(1, 2, 3)).getOrThrow());
        // Only pos is given, so every other field takes its default.
        CorpseTarget target = CorpseTarget.CODEC.parse(NbtOps.INSTANCE, onlyPos).getOrThrow();
        assertEquals(-1, target.ragdollEntityId());
        assertEquals(-1L, target.deathGameTime());
        assertEquals("", target.ownerName());
        assertTrue(target.corpseId().isEmpty() && target.dimension().isEmpty() && target.helmet().isEmpty());

        // Without pos the parse fails, so position is the one required field.
        assertTrue(CorpseTarget.CODEC.parse(NbtOps.INSTANCE, new CompoundTag()).result().isEmpty());
    }

    @Test
    void serverValuesWinOverLocalFileUntilDropped() {
        CorpseConfig.Values server = new CorpseConfig.Values(false, 600, 40, false, true);
        RegistryFriendlyByteBuf buf = buffer();
        server.encode(buf);
        // The values go through encode and decode, as over the wire, before being applied.
        CorpseConfig.applyFromServer(CorpseConfig.Values.decode(buf));
        assertEquals(server, CorpseConfig.current());

        // Reloading the local file leaves the server values in force.
        CorpseConfig.onLocalReload();
        assertEquals(server, CorpseConfig.current());
        assertEquals(1200, CorpseConfig.getExpiryTicks(), "short expiries count as 1200");
        assertFalse(CorpseConfig.isCompassEnabled(), "no compass while corpses are off");
        assertFalse(CorpseConfig.isEnabledClientSide());

        // An expiry of -1 passes through unchanged.
        CorpseConfig.applyFromServer(new CorpseConfig.Values(true, -1, 40, true, true));
        assertEquals(-1, CorpseConfig.getExpiryTicks(), "-1 never expires");
        assertTrue(CorpseConfig.isEnabledClientSide());

        // Dropping the server values returns the defaults, which keep corpses off on the client.
        CorpseConfig.clearServerValues();
        assertEquals(CorpseConfig.Values.DEFAULTS, CorpseConfig.current());
        assertFalse(CorpseConfig.isEnabledClientSide(), "the client's own file never turns corpses on");
    }

    @Test
    void missingPartsMarksEveryAbsentPart() {
        RagdollTransform[] pose = new RagdollTransform[10];
        // Slots 2 and 9 are left null.
        for (int i : new int[] { 0, 1, 3, 4, 5, 6, 7, 8 }) {
            pose[i] = new RagdollTransform(i, new Vector3f(), new Quat4f(0, 0, 0, 1));
        }
        // Missing LEFT_ARM (2) and RIGHT_SHIN (9) give 1 << 2 | 1 << 9 = 0b1000000100.
        assertEquals(0b1000000100, CorpseEntity.missingParts(pose));
        // With three entries, bits 3 to 9 are set, one for each of the seven parts past the end.
        assertEquals(0b1111111000, CorpseEntity.missingParts(new RagdollTransform[] { pose[0], pose[1], pose[3] }),
                "a short pose lacks the parts past its end");
    }
}
