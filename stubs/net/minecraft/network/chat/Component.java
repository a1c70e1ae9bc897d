// Stand-in for Minecraft's Component; with no language files, a translatable's text is its key.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public record Component(String text) implements Message {
	public static Component literal(String text) {
		return new Component(text);
	}

	public static Component translatable(String key) {
		return new Component(key);
	}

	@Override
	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
