// Stand-in for Minecraft's font: the Java2D font that GuiGraphics draws with.
package net.minecraft.client.gui;

public class Font {

    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);
}
