// Stand-in for Fabric API's ArgumentTypeRegistry.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.synchronization.SingletonArgumentInfo;
import net.minecraft.resources.Identifier;

public final class ArgumentTypeRegistry {
	public static final Map<String, SingletonArgumentInfo<?>> REGISTERED = new HashMap<>();

	public static <A extends ArgumentType<?>> void registerArgumentType(Identifier id, Class<? extends A> type, SingletonArgumentInfo<A> info) {
		// The class argument is ignored; only the info is kept, under the id's text.
		REGISTERED.put(id.toString(), info);
	}
}
