// Stand-in for Minecraft's client: starts the game, shows screens, reads the console (README.md).
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
	private static Minecraft instance;
	public final LocalPlayer player;
	public Screen screen;

	private Minecraft(MinecraftServer server) {
		player = new LocalPlayer(new ClientPacketListener(server.getPlayerList().getPlayers().get(0)));
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	// "datagen" runs the data generators instead of the game.
	public static void main(String[] args) throws Exception {
		FabricLoader loader = FabricLoader.getInstance();
		if (args.length > 0 && args[0].equals("datagen")) {
			for (DataGeneratorEntrypoint entrypoint : loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
				System.out.println("Running data generator " + entrypoint.getClass().getName());
				entrypoint.onInitializeDataGenerator(new FabricDataGenerator());
			}
			return;
		}
		loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		new Minecraft(new MinecraftServer()).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	private void run(BufferedReader console) throws IOException {
		// Runs until standard input ends, in place of the game's render loop.
		for (String line; (line = console.readLine()) != null; ) {
			if (line.startsWith("/")) {
				player.connection.sendCommand(line.substring(1));
			} else if (line.startsWith("tab ")) {
				System.out.println("Suggestions: " + player.connection.suggest(line.substring("tab ".length())));
			} else if (line.equals("esc")) {
				if (screen == null) {
					setScreenAndShow(new PauseScreen());
				} else {
					screen.onClose();
				}
			} else if (line.startsWith("click ") && screen != null) {
				click(line.substring("click ".length()));
			} else {
				System.out.println("Unknown console line: " + line);
			}
		}
	}

	private void click(String label) {
		// Takes the first active button whose label matches exactly; the game picks the button
		// under the mouse.
		for (Button button : screen.children()) {
			if (button.active && button.getMessage().getString().equals(label)) {
				button.onPress(null);
				return;
			}
		}
		System.out.println("No active button " + label);
	}

	public void setScreenAndShow(Screen screen) {
		this.screen = screen;
		if (screen == null) {
			System.out.println("Screens closed");
			return;
		}
		// A fixed 400 by 240 size, where the game passes the window's scaled width and height.
		screen.init(this, 400, 240);
		screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
	}
}
