/*
 * Drives the game from outside: play starts launcher.Launcher in a child JVM on the test
 * classpath, feeds the given console lines to its standard input, closes it, and returns the
 * merged output once the exit code is 0; assertShows then looks for each expected block as whole
 * lines.
 */
package com.galnora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the game as the README does, in a fresh game folder, and reads what it prints.
class QuickCommandShotcutsTest {
	/**
	 * A new empty folder per test, used as the child's working directory, so saved shortcuts never
	 * carry over between tests.
	 */
	@TempDir
	Path game;

	private String play(String input, String... args) throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		Process process = new ProcessBuilder(Stream.concat(Stream.of(java, "-cp", System.getProperty("java.class.path"), "launcher.Launcher"), Stream.of(args)).toList())
				.directory(game.toFile()).redirectErrorStream(true).start();
		process.getOutputStream().write(input.getBytes());
		// Closing the input ends the game's readLine loop; without it the child would wait
		// forever.
		process.getOutputStream().close();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
		return output;
	}

	private static void assertShows(String output, String... lines) {
		for (String line : lines) {
			// The newline stops a prefix from matching, so "[Player] hello" fails on "[Player]
			// hello there".
			assertTrue(output.contains(line + "\n"), () -> line + " missing from:\n" + output);
		}
	}

	@Test
	void addRegistersAndRunsShortcut() throws Exception {
		assertShows(play("/qs add greet {say hello} {/say world}\n/greet\n/qs add day {time set day}\n/day\n"),
				"Sent the command tree to Player: [say, time, qs, greet]", "Added shortcut /greet.\n[Player] hello\n[Player] world",
				"Added shortcut /day.\nSet the time to 1000");
	}

	@Test
	void modifyKeepsSameCommands() throws Exception {
		// {same} keeps the command at that position; a third {same} fails since greet has two
		// commands.
		assertShows(play("/qs add greet {say hello} {say world}\n/qs modify greet {same} {say bye}\n/greet\n/qs modify greet {same} {same} {same}\n"),
				"Modified shortcut /greet.\n[Player] hello\n[Player] bye",
				"{same} cannot be used for command 3 because the shortcut does not have that many commands yet.");
	}

	@Test
	void removeUnregistersShortcut() throws Exception {
		assertShows(play("/qs add day {time set day}\n/qs remove day\n/day\n"),
				"Sent the command tree to Player: [say, time, qs]\nRemoved shortcut /day.\nUnknown or incomplete command");
	}

	@Test
	void shortcutsSurviveRestart() throws Exception {
		// The first run starts from a config holding only an opening brace and must still exit
		// cleanly and save.
		Files.writeString(Files.createDirectories(game.resolve("config")).resolve("commandshotcuts.json"), "{");
		play("/qs add greet {say hello}\n");
		assertTrue(Files.readString(game.resolve("config/commandshotcuts.json")).contains("\"say hello\""));
		// The second run knows greet only from the saved file.
		assertShows(play("/greet\n"), "[Player] hello");
	}

	@Test
	void tabSuggestsShortcutNames() throws Exception {
		assertShows(play("/qs add greet {say hi}\n/qs add day {time set day}\ntab qs remove g\ntab qs modify \n"),
				"Suggestions: [greet]", "Suggestions: [greet, day]");
	}

	@Test
	void refusalsKeepTheGameGoing() throws Exception {
		// One group over the limit of ten.
		String eleven = "{say 1} ".repeat(11);
		// The final /say shows the game still reads input after every refusal.
		assertShows(play("/qs add say {time set day}\n/qs add x {}\n/qs add x say hi\n/qs add x {say hi\n/qs add x " + eleven
						+ "\n/qs add loop {loop}\n/qs add x {fly}\n/qs remove nope\n/qs modify nope {same}\n/say still here\n"),
				"/say is already used by another command.\nShortcut commands cannot be empty\nExpected {\nExpected }\n"
						+ "Use between 1 and 10 commands\nInvalid shortcut command: loop\nInvalid shortcut command: fly\n"
						+ "Unknown shortcut\nUnknown shortcut\n[Player] still here");
	}

	@Test
	void pauseMenuIconOpensShortcutsScreen() throws Exception {
		// The 20-pixel icon at x 180 ends four pixels left of the button at 204.
		assertShows(play("esc\nclick quick shortcuts\n"), "  button \"menu.reportBugs\" at 204,92 size 98x20 active",
				"  button \"quick shortcuts\" at 180,92 size 20x20 active tooltip \"quick shortcuts\"",
				"    draws texture commandshotcuts:textures/gui/quick_shortcuts.png at 182,94 size 16x16 (found)",
				"Screen Quick Shortcuts\n  button \"No shortcuts added\" at 100,48 size 200x20 inactive");
	}

	@Test
	void screenListsAndRunsShortcuts() throws Exception {
		// Rows sit 24 pixels apart; the title's x 200 is half the 400-pixel screen.
		assertShows(play("/qs add greet {say hello}\n/qs add day {time set day}\nesc\nclick quick shortcuts\nclick Done\n"
						+ "click quick shortcuts\nesc\nclick quick shortcuts\nclick /greet\n"),
				"  button \"/greet\" at 100,48 size 200x20 active tooltip \"/greet\"",
				"  button \"/day\" at 100,72 size 200x20 active tooltip \"/day\"",
				"\"Quick Shortcuts\" centred at 200,20\nScreen Game Menu", "[Player] hello\nScreens closed");
	}

	@Test
	void datagenRunsTheDataGeneratorEntrypoint() throws Exception {
		// With datagen the game runs only the fabric-datagen entrypoints and never reads the
		// console.
		assertShows(play("", "datagen"), "Running data generator com.galnora.client.QuickCommandShotcutsDataGenerator");
	}
}
