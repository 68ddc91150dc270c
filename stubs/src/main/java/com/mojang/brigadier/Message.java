// Stand-in for Mojang's brigadier com.mojang.brigadier.Message (plain, for building and running this mod here).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
