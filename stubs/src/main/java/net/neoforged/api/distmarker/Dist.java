// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (plain, for building and running this mod here).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT;

    public boolean isClient() {
        return this == CLIENT;
    }
}
