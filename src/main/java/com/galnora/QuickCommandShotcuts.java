/*
 * Lets operators define named shortcut commands that each run a stored list of other commands in
 * order, and keeps those shortcuts in a JSON file in the config directory. The static SHORTCUTS
 * map is the single shared store: it is loaded once at startup, read each time a shortcut runs,
 * and rewritten to disk after every successful add, modify or remove. Each shortcut becomes its
 * own root literal on the Brigadier dispatcher. The /qs subcommands edit the map and then add or
 * remove that root node by reflection, re-sending the command tree to online players when its
 * shape changes. Two custom argument types parse the brace-delimited command lists and check
 * shortcut names against the map.
 */
package com.galnora;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.ArgumentTypeRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.synchronization.SingletonArgumentInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickCommandShotcuts implements ModInitializer {
    public static final String MOD_ID = "commandshotcuts";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final SimpleCommandExceptionType EXPECTED_OPEN_BRACE =
            new SimpleCommandExceptionType(Component.literal("Expected {"));
    private static final SimpleCommandExceptionType EXPECTED_CLOSE_BRACE =
            new SimpleCommandExceptionType(Component.literal("Expected }"));
    private static final SimpleCommandExceptionType EMPTY_SHORTCUT_COMMAND =
            new SimpleCommandExceptionType(Component.literal("Shortcut commands cannot be empty"));
    private static final SimpleCommandExceptionType UNKNOWN_SHORTCUT =
            new SimpleCommandExceptionType(Component.literal("Unknown shortcut"));
    /**
     * Caps the commands in one shortcut; the parser throws once an eleventh command is read.
     */
    private static final int MAX_COMMANDS_PER_SHORTCUT = 10;
    private static final SimpleCommandExceptionType TOO_MANY_SHORTCUT_COMMANDS =
            new SimpleCommandExceptionType(Component.literal("Use between 1 and " + MAX_COMMANDS_PER_SHORTCUT + " commands"));

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The LinkedHashMap type makes Gson keep insertion order, so the JSON lists shortcuts in
     * creation order.
     */
    private static final Type SHORTCUTS_TYPE = new TypeToken<LinkedHashMap<String, List<String>>>() {}.getType();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("commandshotcuts.json");
    /**
     * Keys are root command names and values are the commands run for that name, in order; every
     * command path and both argument types share this map.
     */
    private static final Map<String, List<String>> SHORTCUTS = new LinkedHashMap<>();

    @Override
    public void onInitialize() {
        // Loading first means the registration callback below already sees the stored shortcuts
        // when it rebuilds their nodes.
        loadShortcuts();

        // Both argument types are registered with the game so that command trees using them can be
        // serialized and sent to clients.
        ArgumentTypeRegistry.registerArgumentType(
                id("shortcut_commands"),
                ShortcutCommandsArgument.class,
                SingletonArgumentInfo.contextFree(ShortcutCommandsArgument::shortcutCommands)
        );
        ArgumentTypeRegistry.registerArgumentType(
                id("existing_shortcut"),
                ExistingShortcutArgument.class,
                SingletonArgumentInfo.contextFree(ExistingShortcutArgument::existingShortcut)
        );

        // The callback runs whenever a dispatcher is built, so stored shortcuts are re-registered
        // on each tree; the /qs handlers keep a reference to that same dispatcher for later node
        // changes.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerShortcutCommands(dispatcher);
            dispatcher.register(Commands.literal("qs")
                    .then(Commands.literal("add")
                            .then(Commands.argument("name", StringArgumentType.string())
                                    .then(Commands.argument("commands", ShortcutCommandsArgument.shortcutCommands())
                                            .executes(context -> addShortcut(
                                                    context.getSource(),
                                                    dispatcher,
                                                    StringArgumentType.getString(context, "name"),
                                                    ShortcutCommandsArgument.getCommands(context, "commands")
                                            )))))
                    .then(Commands.literal("modify")
                            .then(Commands.argument("name", ExistingShortcutArgument.existingShortcut())
                                    .then(Commands.argument("commands", ShortcutCommandsArgument.shortcutCommands())
                                            .executes(context -> modifyShortcut(
                                                    context.getSource(),
                                                    dispatcher,
                                                    ExistingShortcutArgument.getShortcut(context, "name"),
                                                    ShortcutCommandsArgument.getCommands(context, "commands")
                                            )))))
                    .then(Commands.literal("remove")
                            .then(Commands.argument("name", ExistingShortcutArgument.existingShortcut())
                                    .executes(context -> removeShortcut(
                                            context.getSource(),
                                            dispatcher,
                                            ExistingShortcutArgument.getShortcut(context, "name")
                                    )))));
        });
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Returns an immutable snapshot of the names, so later edits to the map do not show up in it.
     */
    public static List<String> getShortcutNames() {
        return List.copyOf(SHORTCUTS.keySet());
    }

    private static int addShortcut(
            CommandSourceStack source,
            CommandDispatcher<CommandSourceStack> dispatcher,
            String name,
            List<String> commands
    ) {
        // A root node that exists but is not in the map belongs to some other command and is
        // refused; a node that is already a shortcut is replaced, so add also overwrites.
        CommandNode<CommandSourceStack> existingCommand = dispatcher.getRoot().getChild(name);
        if (existingCommand != null && !SHORTCUTS.containsKey(name)) {
            source.sendFailure(Component.literal("/" + name + " is already used by another command."));
            return 0;
        }

        String invalidCommand = findInvalidCommand(source, dispatcher, name, commands);
        if (invalidCommand != null) {
            source.sendFailure(Component.literal("Invalid shortcut command: " + invalidCommand));
            return 0;
        }

        // Drops any old node first so that register builds a fresh literal rather than merging
        // into the existing one.
        removeCommandNode(dispatcher.getRoot(), name);
        // Stores an unmodifiable copy, so later changes to the parsed list cannot reach the map.
        SHORTCUTS.put(name, List.copyOf(commands));
        saveShortcuts();
        registerShortcutCommand(dispatcher, name);
        // Clients get the updated tree so the new root command appears in their completion.
        refreshCommandTree(source);
        source.sendSuccess(() -> Component.literal("Added shortcut /" + name + "."), false);
        return 1;
    }

    private static int modifyShortcut(
            CommandSourceStack source,
            CommandDispatcher<CommandSourceStack> dispatcher,
            String name,
            List<String> commands
    ) {
        List<String> existingCommands = SHORTCUTS.get(name);
        if (existingCommands == null) {
            source.sendFailure(Component.literal("Shortcut /" + name + " does not exist."));
            return 0;
        }

        // A null result means a "same" entry pointed past the old list; resolveSameCommands has
        // already sent the failure message.
        List<String> modifiedCommands = resolveSameCommands(source, commands, existingCommands);
        if (modifiedCommands == null) {
            return 0;
        }

        String invalidCommand = findInvalidCommand(source, dispatcher, name, modifiedCommands);
        if (invalidCommand != null) {
            source.sendFailure(Component.literal("Invalid shortcut command: " + invalidCommand));
            return 0;
        }

        // The node is not touched, because runShortcut looks up the commands by name at run time;
        // put on an existing key also keeps its position in the saved order.
        SHORTCUTS.put(name, List.copyOf(modifiedCommands));
        saveShortcuts();
        source.sendSuccess(() -> Component.literal("Modified shortcut /" + name + "."), false);
        return 1;
    }

    // Replaces each "same" entry with the existing command at the same position.
    private static List<String> resolveSameCommands(
            CommandSourceStack source,
            List<String> commands,
            List<String> existingCommands
    ) {
        // Example: old [a, b] with new [same, c] gives [a, c]; new [same, c, same] fails at
        // command 3 because the old list holds only two.
        List<String> modifiedCommands = new ArrayList<>();
        for (int index = 0; index < commands.size(); index++) {
            String command = commands.get(index);
            if (!command.equals("same")) {
                modifiedCommands.add(command);
                continue;
            }

            if (index >= existingCommands.size()) {
                source.sendFailure(Component.literal(
                        "{same} cannot be used for command " + (index + 1) + " because the shortcut does not have that many commands yet."
                ));
                return null;
            }

            modifiedCommands.add(existingCommands.get(index));
        }
        return modifiedCommands;
    }

    private static String findInvalidCommand(
            CommandSourceStack source,
            CommandDispatcher<CommandSourceStack> dispatcher,
            String shortcutName,
            List<String> commands
    ) {
        for (String command : commands) {
            // Refuses commands that call the shortcut itself: for name "day", both "day" and "day
            // x" are refused, while "daytime" goes on to the parse check.
            if (command.equals(shortcutName) || command.startsWith(shortcutName + " ")) {
                return command;
            }
            // Validity is judged against the caller's source, so the result depends on that
            // caller's permissions.
            if (!isValidCommand(source, dispatcher, command)) {
                return command;
            }
        }
        return null;
    }

    private static boolean isValidCommand(
            CommandSourceStack source,
            CommandDispatcher<CommandSourceStack> dispatcher,
            String command
    ) {
        ParseResults<CommandSourceStack> parseResults = dispatcher.parse(command, source);
        // A command is valid only when the parse consumed all of the input and recorded no
        // exceptions.
        return !parseResults.getReader().canRead() && parseResults.getExceptions().isEmpty();
    }

    private static int removeShortcut(
            CommandSourceStack source,
            CommandDispatcher<CommandSourceStack> dispatcher,
            String name
    ) {
        // Removing from the map and checking that the name existed happen in one step.
        if (SHORTCUTS.remove(name) == null) {
            source.sendFailure(Component.literal("Shortcut /" + name + " does not exist."));
            return 0;
        }

        // Takes the root literal off the live dispatcher so the name stops working without a
        // restart.
        removeCommandNode(dispatcher.getRoot(), name);
        saveShortcuts();
        refreshCommandTree(source);
        source.sendSuccess(() -> Component.literal("Removed shortcut /" + name + "."), false);
        return 1;
    }

    private static void registerShortcutCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : SHORTCUTS.keySet()) {
            registerShortcutCommand(dispatcher, name);
        }
    }

    /**
     * The lambda captures only the name, so the command list is read from the map at each run.
     */
    private static void registerShortcutCommand(CommandDispatcher<CommandSourceStack> dispatcher, String name) {
        dispatcher.register(Commands.literal(name)
                .executes(context -> runShortcut(context.getSource(), name)));
    }

    private static int runShortcut(CommandSourceStack source, String name) throws CommandSyntaxException {
        // An empty list covers a node whose name is no longer in the map, which then runs nothing.
        List<String> commands = SHORTCUTS.getOrDefault(name, Collections.emptyList());
        for (String command : commands) {
            // Commands run one after another with the caller's source; the return value of each is
            // ignored.
            source.getServer().getCommands().performPrefixedCommand(source, command);
        }
        // Reports success whatever the inner commands did.
        return 1;
    }

    /**
     * Strips one leading slash only: "/say hi" becomes "say hi".
     */
    private static String stripLeadingSlash(String command) {
        return command.startsWith("/") ? command.substring(1) : command;
    }

    // Removes the node from CommandNode's internal child maps via reflection.
    private static void removeCommandNode(RootCommandNode<CommandSourceStack> root, String name) {
        removeFromCommandMap(root, "children", name);
        removeFromCommandMap(root, "literals", name);
        removeFromCommandMap(root, "arguments", name);
    }

    /**
     * Each map is keyed by child name, so removing the name from all three detaches the root
     * literal completely.
     */
    private static void removeFromCommandMap(RootCommandNode<CommandSourceStack> root, String fieldName, String name) {
        try {
            Field field = CommandNode.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(root)).remove(name);
        } catch (ReflectiveOperationException exception) {
            // A missing field is logged and the remaining maps are still tried.
            LOGGER.error("Failed to remove command node {}", name, exception);
        }
    }

    private static void refreshCommandTree(CommandSourceStack source) {
        // With no server there are no players to update.
        if (source.getServer() == null) {
            return;
        }
        // Re-sends the full command tree to every online player so their client-side completion
        // matches the server.
        source.getServer().getPlayerList().getPlayers().forEach(player -> source.getServer().getCommands().sendCommands(player));
    }

    private static void loadShortcuts() {
        // With no file the map stays empty and nothing is logged.
        if (!Files.exists(CONFIG_PATH)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            Map<String, List<String>> loadedShortcuts = GSON.fromJson(reader, SHORTCUTS_TYPE);
            // Gson returns null for an empty file; in that case the current map is kept rather
            // than cleared.
            if (loadedShortcuts != null) {
                SHORTCUTS.clear();
                SHORTCUTS.putAll(loadedShortcuts);
            }
        } catch (IOException | JsonParseException exception) {
            // A read or parse failure is logged and startup carries on with whatever the map held.
            LOGGER.error("Failed to load command shortcuts config", exception);
        }
    }

    private static void saveShortcuts() {
        try {
            // Creates the config directory if it is absent, so the first save also works.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // Writes the whole map each time, replacing the file's earlier contents.
                GSON.toJson(SHORTCUTS, SHORTCUTS_TYPE, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save command shortcuts config", exception);
        }
    }

    /**
     * Parses one or more brace-wrapped commands such as "{say hi} {time set day}" into a list of
     * command strings.
     */
    private static class ShortcutCommandsArgument implements ArgumentType<List<String>> {
        private static final Collection<String> EXAMPLES = List.of("{say hello}", "{say hello} {time set day}");

        public static ShortcutCommandsArgument shortcutCommands() {
            return new ShortcutCommandsArgument();
        }

        @SuppressWarnings("unchecked")
        public static List<String> getCommands(CommandContext<CommandSourceStack> context, String name) {
            // The raw List.class lookup is why the unchecked cast is needed.
            return context.getArgument(name, List.class);
        }

        /**
         * Reads to the end of the input, so this argument only works as the last one in a command.
         */
        @Override
        public List<String> parse(StringReader reader) throws CommandSyntaxException {
            List<String> commands = new ArrayList<>();

            while (reader.canRead()) {
                reader.skipWhitespace();
                if (!reader.canRead()) {
                    break;
                }

                // Each command must start with an open brace after optional whitespace, so bare
                // text between groups is an error.
                if (reader.peek() != '{') {
                    throw EXPECTED_OPEN_BRACE.createWithContext(reader);
                }

                reader.skip();
                int commandStart = reader.getCursor();
                // Counting depth lets commands contain braces: in "{say {a}}" the inner pair
                // raises the depth to 2 and lowers it back to 1, and only the final brace ends the
                // command, giving "say {a}".
                int braceDepth = 1;
                int commandEnd = -1;

                while (reader.canRead() && braceDepth > 0) {
                    char next = reader.peek();
                    if (next == '{') {
                        braceDepth++;
                    } else if (next == '}') {
                        braceDepth--;
                        if (braceDepth == 0) {
                            // The end index is the closing brace itself, which the substring
                            // excludes.
                            commandEnd = reader.getCursor();
                            reader.skip();
                            break;
                        }
                    }
                    reader.skip();
                }

                // Input such as "{say hi" runs out while the depth is still 1 and leaves the end
                // at -1.
                if (commandEnd == -1 || braceDepth != 0) {
                    throw EXPECTED_CLOSE_BRACE.createWithContext(reader);
                }

                // Trimming means "{ /say hi }" yields "/say hi", and the slash is stripped below;
                // "{same}" trims to "same", the word modify treats as the old command.
                String command = reader.getString().substring(commandStart, commandEnd).trim();
                if (command.isEmpty()) {
                    throw EMPTY_SHORTCUT_COMMAND.createWithContext(reader);
                }
                commands.add(stripLeadingSlash(command));
                // The size is checked after each add, so ten commands pass and an eleventh throws.
                if (commands.size() > MAX_COMMANDS_PER_SHORTCUT) {
                    throw TOO_MANY_SHORTCUT_COMMANDS.createWithContext(reader);
                }
            }

            // Empty or whitespace-only input yields no commands and is reported as a missing open
            // brace.
            if (commands.isEmpty()) {
                throw EXPECTED_OPEN_BRACE.createWithContext(reader);
            }

            return commands;
        }

        @Override
        public Collection<String> getExamples() {
            return EXAMPLES;
        }
    }

    /**
     * Accepts only names currently in the map and suggests those names.
     */
    private static class ExistingShortcutArgument implements ArgumentType<String> {
        public static ExistingShortcutArgument existingShortcut() {
            return new ExistingShortcutArgument();
        }

        public static String getShortcut(CommandContext<CommandSourceStack> context, String name) {
            return context.getArgument(name, String.class);
        }

        @Override
        public String parse(StringReader reader) throws CommandSyntaxException {
            // readString accepts either a quoted string or an unquoted word.
            String shortcut = reader.readString();
            // The check uses the map at parse time, so a name removed since the tree was sent
            // fails here.
            if (!SHORTCUTS.containsKey(shortcut)) {
                throw UNKNOWN_SHORTCUT.createWithContext(reader);
            }
            return shortcut;
        }

        @Override
        public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
            return SharedSuggestionProvider.suggest(SHORTCUTS.keySet(), builder);
        }

        /**
         * The examples are the live key set, so they change as shortcuts are added or removed.
         */
        @Override
        public Collection<String> getExamples() {
            return SHORTCUTS.keySet();
        }
    }
}
