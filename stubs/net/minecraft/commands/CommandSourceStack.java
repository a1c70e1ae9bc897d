// Stand-in for Minecraft's CommandSourceStack; what it is told is printed.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final String name;

	public CommandSourceStack(MinecraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public String getTextName() {
		return name;
	}

	/**
	 * broadcastToOps is ignored here; Minecraft's version also relays the message to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		System.out.println(message.get().getString());
	}

	public void sendFailure(Component message) {
		System.out.println(message.getString());
	}
}
