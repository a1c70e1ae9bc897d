// Stand-in for Minecraft's ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer player) {
	public void sendCommand(String command) {
		// The stub runs the command on the server directly; Minecraft's sends it in a packet.
		CommandSourceStack source = player.createCommandSourceStack();
		source.getServer().getCommands().performPrefixedCommand(source, command);
	}

	public List<String> suggest(String command) {
		CommandSourceStack source = player.createCommandSourceStack();
		return source.getServer().getCommands().getDispatcher().getCompletionSuggestions(command, source).join().list();
	}
}
