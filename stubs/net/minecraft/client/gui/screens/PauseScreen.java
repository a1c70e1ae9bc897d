// Stand-in for Minecraft's pause menu: two of its buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
	public PauseScreen() {
		super(Component.literal("Game Menu"));
	}

	@Override
	protected void init() {
		int y = this.height / 4 + 8;
		this.addRenderableWidget(Button.builder(Component.literal("Back to Game"), button -> this.minecraft.setScreenAndShow(null))
				.bounds(this.width / 2 - 102, y, 204, 20)
				.build());
		// Pressing this does nothing in the stub; Minecraft's button opens a link confirmation
		// screen.
		this.addRenderableWidget(Button.builder(Component.translatable("menu.reportBugs"), button -> {})
				.bounds(this.width / 2 + 4, y + 24, 98, 20)
				.build());
	}
}
