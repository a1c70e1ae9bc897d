// Stand-in for Brigadier's SimpleCommandExceptionType.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public record SimpleCommandExceptionType(Message message) {
	public CommandSyntaxException createWithContext(StringReader reader) {
		// The reader is ignored, so no input position is attached as Brigadier does.
		return new CommandSyntaxException(message);
	}
}
