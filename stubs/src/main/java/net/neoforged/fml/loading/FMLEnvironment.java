// Stand-in for NeoForge FML's net.neoforged.fml.loading.FMLEnvironment (plain, for building and running this mod here).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The host always runs a client next to its server. */
public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
