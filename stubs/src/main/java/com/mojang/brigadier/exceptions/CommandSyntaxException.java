// Stand-in for Mojang's brigadier com.mojang.brigadier.exceptions.CommandSyntaxException (plain, for building and running this mod here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
    }
}
