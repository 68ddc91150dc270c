// Stand-in for Mojang's brigadier com.mojang.brigadier.CommandDispatcher (plain, for building and running this mod here).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/** The command tree: words separated by single spaces, literals tried before arguments, failed branches backed out. */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType TRAILING =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> end = walk(root, new StringReader(input), source, arguments);
        if (end.getCommand() == null) throw UNKNOWN.create();
        return end.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        // Once a literal matches, a failure deeper in its branch falls back here to the other
        // children, arguments included, whereas Brigadier tries arguments only when no literal
        // matches the word.
        for (boolean literals : new boolean[] { true, false }) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode != literals || !child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    if (child instanceof LiteralCommandNode<S> literal) {
                        if (!reader.readUnquotedString().equals(literal.getLiteral())) continue;
                    } else {
                        arguments.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                    }
                    if (!reader.canRead()) return child;
                    // Brigadier fails here with its own expected-whitespace separator error, while
                    // this stub reuses a generic incorrect-argument message.
                    if (reader.peek() != ' ') throw TRAILING.create();
                    reader.skip();
                    return walk(child, reader, source, arguments);
                } catch (CommandSyntaxException e) {
                    arguments.remove(child.getName());
                    if (failure == null) failure = e;
                }
            }
        }
        reader.setCursor(start);
        throw failure != null ? failure : UNKNOWN.create();
    }
}
