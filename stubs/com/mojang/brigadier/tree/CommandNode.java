// Stand-in for Brigadier's command node, which is its own builder.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Map<String, CommandNode<S>> literals = new LinkedHashMap<>();
	private final Map<String, CommandNode<S>> arguments = new LinkedHashMap<>();
	private final String name;
	private final ArgumentType<?> type; // null for a literal
	private Command<S> command;

	public CommandNode(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Command<S> getCommand() {
		return command;
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> then(CommandNode<S> child) {
		// A reused name replaces the old child here; Brigadier merges the new node's command and
		// children into the existing one.
		children.put(child.name, child);
		(child.type == null ? literals : arguments).put(child.name, child);
		return this;
	}

	public CommandNode<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	// The literal that the next word names, else every argument.
	public Collection<CommandNode<S>> getRelevantNodes(StringReader reader) {
		CommandNode<S> literal = literals.get(reader.getRemaining().split(" ", 2)[0]);
		return literal != null ? List.of(literal) : arguments.values();
	}

	public Object parse(StringReader reader) throws CommandSyntaxException {
		if (type != null) {
			return type.parse(reader);
		}
		// Skips the name without checking the input, unlike Brigadier.
		reader.setCursor(reader.getCursor() + name.length());
		return name;
	}

	public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		if (type != null) {
			type.listSuggestions(context, builder);
		} else if (name.startsWith(builder.getRemaining())) {
			builder.suggest(name);
		}
	}
}
