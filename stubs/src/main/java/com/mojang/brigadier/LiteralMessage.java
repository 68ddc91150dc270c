// Stand-in for Mojang's brigadier com.mojang.brigadier.LiteralMessage (plain, for building and running this mod here).
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
    @Override
    public String toString() {
        return getString;
    }
}
