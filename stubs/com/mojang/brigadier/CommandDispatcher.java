// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private static final Message UNKNOWN_COMMAND = () -> "Unknown or incomplete command";
	private static final Message TRAILING_DATA = () -> "Expected whitespace to end one argument, but found trailing data";
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public CommandNode<S> register(CommandNode<S> command) {
		root.then(command);
		return command;
	}

	// Walks down the tree word by word; stops where no child parses, keeping each child's exception.
	public ParseResults<S> parse(String command, S source) {
		StringReader reader = new StringReader(command);
		CommandContext<S> context = new CommandContext<>(source, root);
		Map<CommandNode<S>, CommandSyntaxException> exceptions = new LinkedHashMap<>();
		while (reader.canRead()) {
			int start = reader.getCursor();
			CommandNode<S> node = context.getNode();
			// The first child that parses wins, in the order added; Brigadier tries every relevant
			// child and keeps the best parse.
			for (CommandNode<S> child : node.getRelevantNodes(reader)) {
				try {
					Object value = child.parse(reader);
					if (reader.canRead() && reader.peek() != ' ') {
						throw new CommandSyntaxException(TRAILING_DATA);
					}
					context.withNode(child, value);
					exceptions.clear();
					break;
				} catch (CommandSyntaxException exception) {
					exceptions.put(child, exception);
					reader.setCursor(start);
				}
			}
			if (context.getNode() == node || !reader.canRead(2)) {
				break;
			}
			reader.skip();
		}
		return new ParseResults<>(context, reader, exceptions);
	}

	public int execute(String command, S source) throws CommandSyntaxException {
		ParseResults<S> parse = parse(command, source);
		if (parse.getReader().canRead() && parse.getExceptions().size() == 1) {
			throw parse.getExceptions().values().iterator().next();
		}
		if (parse.getReader().canRead() || parse.getContext().getNode().getCommand() == null) {
			// When some words parsed and input remains, Brigadier reports an unknown argument;
			// here this message covers that case too.
			throw new CommandSyntaxException(UNKNOWN_COMMAND);
		}
		return parse.getContext().getNode().getCommand().run(parse.getContext());
	}

	// Completes the last word from the children of the node that the words before it reach.
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
		// Brigadier takes ParseResults here, not a string and source.
		int start = input.lastIndexOf(' ') + 1;
		ParseResults<S> before = parse(input.substring(0, start), source);
		SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
		if (before.getReader().getCursor() + 1 >= start) {
			for (CommandNode<S> child : before.getContext().getNode().getChildren()) {
				child.listSuggestions(before.getContext(), builder);
			}
		}
		return builder.buildFuture();
	}
}
