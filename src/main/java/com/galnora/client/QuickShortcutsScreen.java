/*
 * Shows each shortcut name from QuickCommandShotcuts as a centered column of buttons, with a
 * disabled placeholder when there are none. Clicking a shortcut sends it as a command through the
 * player's connection and closes every screen. Done and Escape both return to the screen this one
 * was opened from.
 */
package com.galnora.client;

import com.galnora.QuickCommandShotcuts;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class QuickShortcutsScreen extends Screen {
	private static final Component TITLE = Component.literal("Quick Shortcuts");
	private static final Component EMPTY = Component.literal("No shortcuts added");
	private final Screen parent;

	public QuickShortcutsScreen(Screen parent) {
		super(TITLE);
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Read each time init runs, so the buttons match the names at that moment.
		List<String> shortcuts = QuickCommandShotcuts.getShortcutNames();
		int buttonWidth = 200;
		int buttonHeight = 20;
		// Centers the column; for example, a width of 427 gives x = (427 - 200) / 2 = 113.
		int x = (this.width - buttonWidth) / 2;
		int y = 48;

		for (String shortcut : shortcuts) {
			this.addRenderableWidget(Button.builder(Component.literal("/" + shortcut), button -> this.runShortcut(shortcut))
					.bounds(x, y, buttonWidth, buttonHeight)
					.tooltip(Tooltip.create(Component.literal("/" + shortcut)))
					.build());
			// A 20-pixel button plus a 4-pixel gap, so the buttons start at y = 48, 72, 96 and so
			// on.
			y += 24;
		}

		if (shortcuts.isEmpty()) {
			Button empty = this.addRenderableWidget(Button.builder(EMPTY, button -> {})
					.bounds(x, y, buttonWidth, buttonHeight)
					.build());
			// Inactive, so the placeholder shows its message but cannot be clicked.
			empty.active = false;
		}

		// Anchored 32 pixels above the bottom edge, independent of how many shortcuts are listed.
		this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.minecraft.setScreenAndShow(this.parent))
				.bounds(x, this.height - 32, buttonWidth, buttonHeight)
				.build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(this.font, TITLE, this.width / 2, 20, 0xFFFFFFFF);
	}

	@Override
	public void onClose() {
		this.minecraft.setScreenAndShow(this.parent);
	}

	private void runShortcut(String shortcut) {
		Minecraft client = Minecraft.getInstance();
		// With no player or connection there is nothing to send to, so the click is ignored and
		// the screen stays open.
		if (client.player == null || client.player.connection == null) {
			return;
		}

		// The name is sent without the leading slash that only the labels add.
		client.player.connection.sendCommand(shortcut);
		// Null closes the screen entirely and returns to gameplay rather than to the parent.
		client.setScreenAndShow(null);
	}
}
