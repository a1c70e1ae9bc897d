// Stand-in for Minecraft's Button; prints itself when drawn.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class Button {
	protected static final Object DEFAULT_NARRATION = null;
	public boolean active = true;
	protected final OnPress onPress;
	private int x;
	private int y;
	private int width;
	private int height;
	private final Component message;
	private Tooltip tooltip;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, Object narration) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
		// The narration argument is dropped.
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public Component getMessage() {
		return message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public void onPress(InputWithModifiers input) {
		onPress.onPress(this);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		System.out.println("  button \"" + message.getString() + "\" at " + x + "," + y + " size " + width + "x" + height
				+ (active ? " active" : " inactive")
				+ (tooltip == null ? "" : " tooltip \"" + tooltip.message().getString() + "\""));
		extractContents(graphics, mouseX, mouseY, partialTick);
	}

	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractDefaultSprite(graphics);
		graphics.centeredText(null, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
		graphics.blitSprite(active ? "widget/button" : "widget/button_disabled", x, y, width, height);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Button button;

		private Builder(Component message, OnPress onPress) {
			button = new Button(0, 0, 0, 0, message, onPress, DEFAULT_NARRATION);
		}

		public Builder bounds(int x, int y, int width, int height) {
			button.x = x;
			button.y = y;
			button.width = width;
			button.height = height;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			button.tooltip = tooltip;
			return this;
		}

		public Button build() {
			// Gives the one Button the builder has been editing, so two builds return the same
			// object; Minecraft builds a new Button on each call.
			return button;
		}
	}
}
