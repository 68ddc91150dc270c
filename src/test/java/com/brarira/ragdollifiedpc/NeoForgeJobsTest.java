package com.brarira.ragdollifiedpc;

import org.junit.jupiter.api.BeforeAll;

/** The jobs on NeoForge: entries RagdollifiedPCNeoForge and RagdollifiedPCNeoForgeClient. */
class NeoForgeJobsTest extends CorpseJobs {

    @BeforeAll
    static void bootNeoForge() throws Exception {
        boot("neoforge");
    }
}
