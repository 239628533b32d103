// Stand-in for Minecraft's Screen: its size, font and game, its widgets, drawing and closing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {

    public final Component title;
    public final List<Button> widgets = new ArrayList<>();
    protected int f_96543_, f_96544_;
    protected Font f_96547_;
    protected Minecraft f_96541_;

    protected Screen(Component title) { this.title = title; }

    /** Called by the game when it shows the screen. */
    public void init(Minecraft game, int width, int height) {
        f_96541_ = game;
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = game.font;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    /**
     * Only lists the widget; Minecraft also registers it as a child for input and narration.
     */
    protected Button m_142416_(Button widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.render(g, f_96547_);
    }

    public boolean m_6913_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }
}
