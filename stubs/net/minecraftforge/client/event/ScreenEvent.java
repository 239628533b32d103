// Stand-in for Forge's ScreenEvent: Opening is posted before a screen is shown, and may swap it for another.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;

public class ScreenEvent {

    public static class Opening extends ScreenEvent {
        private final Screen screen;
        private Screen newScreen;

        public Opening(Screen screen) { this.screen = this.newScreen = screen; }

        public Screen getScreen() { return screen; }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen newScreen) { this.newScreen = newScreen; }
    }
}
