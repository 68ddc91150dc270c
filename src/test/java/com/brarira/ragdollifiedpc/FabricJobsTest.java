package com.brarira.ragdollifiedpc;

import org.junit.jupiter.api.BeforeAll;

/** The jobs on Fabric: entrypoints RagdollifiedPCFabric and RagdollifiedPCFabricClient. */
class FabricJobsTest extends CorpseJobs {

    @BeforeAll
    static void bootFabric() throws Exception {
        boot("fabric");
    }
}
