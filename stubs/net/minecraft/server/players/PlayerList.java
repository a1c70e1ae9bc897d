// Stand-in for Minecraft's PlayerList: one player.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players;

	public PlayerList(MinecraftServer server) {
		// Always one fixed player; Minecraft's list starts empty.
		players = List.of(new ServerPlayer(server, "Player"));
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}
}
