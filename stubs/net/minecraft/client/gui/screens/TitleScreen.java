// Stand-in for Minecraft's title screen: a line that names it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {

    public TitleScreen() { super(Component.m_237113_("Title Screen")); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws one line, not Minecraft's logo and menu buttons.
        g.m_280137_(f_96547_, "Minecraft 1.20.1 - Title Screen", f_96543_ / 2, f_96544_ / 2, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() { return false; }
}
