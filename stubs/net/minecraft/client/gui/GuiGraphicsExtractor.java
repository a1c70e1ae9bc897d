// Stand-in for Minecraft's GuiGraphicsExtractor: prints what it is asked to draw.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
	public void centeredText(Font font, Component text, int x, int y, int color) {
		if (color >>> 24 != 0) { // ARGB: text with no alpha is not drawn
			System.out.println("    draws text \"" + text.getString() + "\" centred at " + x + "," + y);
		}
	}

	public void blitSprite(String sprite, int x, int y, int width, int height) {
		System.out.println("    draws sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
	}

	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		// Only checks that the file exists under assets/ on the classpath; nothing is loaded or
		// drawn.
		boolean found = getClass().getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
		System.out.println("    draws texture " + texture + " at " + x + "," + y + " size " + width + "x" + height
				+ (found ? " (found)" : " (missing)"));
	}
}
