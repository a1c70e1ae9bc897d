// Stand-in for Minecraft's Commands, with vanilla `say` and `time set`.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands() {
		dispatcher.register(literal("say").then(argument("message", StringArgumentType.greedyString())
				.executes(context -> {
					String message = "[" + context.getSource().getTextName() + "] " + StringArgumentType.getString(context, "message");
					context.getSource().sendSuccess(() -> Component.literal(message), true);
					return 1;
				})));
		dispatcher.register(literal("time").then(literal("set")
				.then(literal("day").executes(context -> setTime(context.getSource(), 1000)))
				.then(literal("night").executes(context -> setTime(context.getSource(), 13000)))));
		// The stub passes null for the build context and environment, where Fabric passes real
		// values.
		CommandRegistrationCallback.EVENT.listeners.forEach(callback -> callback.register(dispatcher, null, null));
	}

	private static int setTime(CommandSourceStack source, int time) {
		// The stub only reports; Minecraft's time set also changes the worlds' day time.
		source.sendSuccess(() -> Component.literal("Set the time to " + time), true);
		return 1;
	}

	public static CommandNode<CommandSourceStack> literal(String name) {
		return new CommandNode<>(name, null);
	}

	public static CommandNode<CommandSourceStack> argument(String name, ArgumentType<?> type) {
		return new CommandNode<>(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		try {
			dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException exception) {
			source.sendFailure(Component.literal(exception.getMessage()));
		}
	}

	// Stands in for the packet that gives a player's client the command names it may type.
	public void sendCommands(ServerPlayer player) {
		System.out.println("Sent the command tree to " + player.name() + ": "
				+ dispatcher.getRoot().getChildren().stream().map(CommandNode::getName).toList());
	}
}
