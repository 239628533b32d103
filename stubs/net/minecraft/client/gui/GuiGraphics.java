// Stand-in for Minecraft's GuiGraphics: draws on a Java2D image and keeps every text drawn, with where.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;

    public GuiGraphics(Graphics2D g) { this.g = g; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280137_(Font font, String text, int centreX, int y, int argb) {
        g.setFont(font.awt);
        m_280056_(font, text, centreX - g.getFontMetrics().stringWidth(text.replaceAll("§.", "")) / 2, y, argb, false);
    }

    /**
     * Ignores shadow and strips § codes; Minecraft draws the shadow and applies the codes.
     */
    public void m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        text = text.replaceAll("§.", "");
        g.setFont(font.awt);
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 8);
        texts.add(x + "," + y + "  " + text);
    }
}
