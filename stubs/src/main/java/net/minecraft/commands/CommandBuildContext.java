// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext (plain, for building and running this mod here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
