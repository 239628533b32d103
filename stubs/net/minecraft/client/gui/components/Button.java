// Stand-in for Minecraft's Button: a labelled box that runs its press action when clicked while active.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {

    public boolean f_93623_ = true;
    private Component message;
    private final Consumer<Button> onPress;
    private int x, y, w, h;

    private Button(Component message, Consumer<Button> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, Consumer<Button> onPress) {
        return new Builder(new Button(message, onPress));
    }

    public void m_93666_(Component message) { this.message = message; }

    /** Presses the button where it is active and holds the point. */
    public boolean click(int mouseX, int mouseY) {
        // Unlike Minecraft, the mouse button, visibility and click sound play no part: any point
        // in an active button's box presses it.
        if (!f_93623_ || mouseX < x || mouseY < y || mouseX >= x + w || mouseY >= y + h) return false;
        onPress.accept(this);
        return true;
    }

    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + w, y + h, f_93623_ ? 0xFF6F6F6F : 0xFF303030);
        g.m_280137_(font, message.text(), x + w / 2, y + (h - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public record Builder(Button button) {

        public Builder m_252987_(int x, int y, int w, int h) {
            button.x = x; button.y = y; button.w = w; button.h = h;
            return this;
        }

        public Button m_253136_() { return button; }
    }
}
