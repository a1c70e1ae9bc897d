/*
 * Injects a 20x20 icon button at the end of the pause screen's init, and pressing it opens
 * QuickShortcutsScreen with the pause screen as its parent. The icon goes directly left of a
 * button whose message string contains reportBugs if one is found. Otherwise it sits at a fixed
 * offset from the screen center. The nested button draws the standard button background with a
 * 16x16 texture inset two pixels.
 */
package com.galnora.client.mixin;

import com.galnora.QuickCommandShotcuts;
import com.galnora.client.QuickShortcutsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class PauseScreenMixin extends Screen {
	/**
	 * Used both as the tooltip and as the icon button's message, which is narrated but not drawn.
	 */
	private static final Component QUICK_SHORTCUTS = Component.literal("quick shortcuts");
	private static final Identifier QUICK_SHORTCUTS_ICON = QuickCommandShotcuts.id("textures/gui/quick_shortcuts.png");

	protected PauseScreenMixin(Component title) {
		super(title);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void addQuickShortcutsButton(CallbackInfo info) {
		// Fallback position; for example, a 427x240 screen gives x = 213 - 70 = 143 and y = 60 +
		// 57 = 117.
		int x = this.width / 2 - 70;
		int y = this.height / 4 + 57;

		// Place the icon just left of the report bugs button when it is present
		for (Object child : this.children()) {
			// Compares against the component's toString rather than its rendered text, so the
			// match depends on that string containing reportBugs.
			if (child instanceof Button button && button.getMessage() != null && button.getMessage().toString().contains("reportBugs")) {
				// The icon's 20-pixel width plus a 4-pixel gap places it just left of that button
				// on the same row.
				x = button.getX() - 24;
				y = button.getY();
				break;
			}
		}

		IconButton button = new IconButton(x, y, pressed -> {
			// Passing this pause screen as the parent lets Done or Escape come back to it.
			Minecraft.getInstance().setScreenAndShow(new QuickShortcutsScreen(this));
		});
		button.setTooltip(Tooltip.create(QUICK_SHORTCUTS));
		this.addRenderableWidget(button);
	}

	private static class IconButton extends Button {
		protected IconButton(int x, int y, OnPress onPress) {
			// The size is fixed at 20x20 and DEFAULT_NARRATION announces QUICK_SHORTCUTS.
			super(x, y, 20, 20, QUICK_SHORTCUTS, onPress, DEFAULT_NARRATION);
		}

		@Override
		public void onPress(InputWithModifiers input) {
			// Invokes the stored callback with this button, whatever input triggered the press.
			this.onPress.onPress(this);
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			this.extractDefaultSprite(graphics);
			// Blits the whole 16x16 texture from UV 0,0, offset by 2 pixels so it is centered on
			// the 20-pixel button.
			graphics.blit(RenderPipelines.GUI_TEXTURED, QUICK_SHORTCUTS_ICON, this.getX() + 2, this.getY() + 2, 0.0F, 0.0F, 16, 16, 16, 16);
		}
	}
}
