// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments = new HashMap<>();
	private CommandNode<S> node;

	public CommandContext(S source, CommandNode<S> root) {
		this.source = source;
		this.node = root;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String name, Class<V> type) {
		// A missing name gives null here; Brigadier throws IllegalArgumentException.
		return type.cast(arguments.get(name));
	}

	public CommandNode<S> getNode() {
		return node;
	}

	public void withNode(CommandNode<S> node, Object value) {
		this.node = node;
		arguments.put(node.getName(), value);
	}
}
