// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

public record ServerPlayer(MinecraftServer server, String name) {
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, name);
	}
}
