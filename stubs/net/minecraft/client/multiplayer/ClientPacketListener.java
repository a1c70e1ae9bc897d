// Stand-in for Minecraft's ClientPacketListener.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer player) {
	public void sendCommand(String command) {
		CommandSourceStack source = player.createCommandSourceStack();
		source.getServer().getCommands().performPrefixedCommand(source, command);
	}

	public List<String> suggest(String command) {
		CommandSourceStack source = player.createCommandSourceStack();
		CommandDispatcher<CommandSourceStack> dispatcher = source.getServer().getCommands().getDispatcher();
		return dispatcher.getCompletionSuggestions(dispatcher.parse(command, source)).join().list();
	}
}
