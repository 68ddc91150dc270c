// Stand-in for Mojang's brigadier com.mojang.brigadier.tree.RootCommandNode (plain, for building and running this mod here).
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
