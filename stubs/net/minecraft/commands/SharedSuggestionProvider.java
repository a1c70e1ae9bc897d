// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
	static CompletableFuture<Suggestions> suggest(Iterable<String> names, SuggestionsBuilder builder) {
		String typed = builder.getRemaining().toLowerCase();
		for (String name : names) {
			// The stub matches only from the start of the name; Minecraft's also matches after
			// each underscore.
			if (name.toLowerCase().startsWith(typed)) {
				builder.suggest(name);
			}
		}
		return builder.buildFuture();
	}
}
