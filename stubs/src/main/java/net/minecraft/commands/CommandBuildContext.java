// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext (plain, for building and running this mod here).
package net.minecraft.commands;

/** Lookup of registries for command arguments; the stand-in's arguments need none. */
public interface CommandBuildContext {
}
