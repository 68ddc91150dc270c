// Stand-in for Mojang's brigadier com.mojang.brigadier.exceptions.CommandExceptionType (plain, for building and running this mod here).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
