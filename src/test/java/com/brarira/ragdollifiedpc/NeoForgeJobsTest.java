/*
 * Runs the shared jobs on NeoForge, booted once before all tests, and adds one check of its own:
 * the loader's experience-drop event that follows a death ends up in the corpse instead of
 * spilling as orbs.
 */
package com.brarira.ragdollifiedpc;

import static org.junit.jupiter.api.Assertions.*;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs on NeoForge: entries RagdollifiedPCNeoForge and RagdollifiedPCNeoForgeClient. */
class NeoForgeJobsTest extends CorpseJobs {

    @BeforeAll
    static void bootNeoForge() throws Exception {
        boot("neoforge");
    }

    @Test
    void xpDropOfTheDeathGoesIntoTheCorpse() {
        ServerPlayer player = host.player();
        CorpseEntity corpse = kill(player, Host.generic());
        // Posted before any tick, while onServerTick has not yet cleared the just-formed corpse,
        // so the 10 XP joins the 35 and the event ends cancelled.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(player, 10)).isCanceled());
        host.tick(20);
        lootAll(host.respawn(player), corpse);
        // Looting spills 35 + 10 = 45.
        assertEquals(45, orbXp());
    }
}
