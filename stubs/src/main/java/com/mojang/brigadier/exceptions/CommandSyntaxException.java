// Stand-in for Mojang's brigadier com.mojang.brigadier.exceptions.CommandSyntaxException (plain, for building and running this mod here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command that cannot be parsed or run; getMessage() is the text shown to the user. */
public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
    }

    public Message getRawMessage() {
        return message;
    }
}
