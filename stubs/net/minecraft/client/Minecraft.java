// Stand-in for the game: the screen on show, the main thread's task queue, typed input and each frame drawn.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;

public class Minecraft {

    /** The Forge bus: the static @SubscribeEvent methods registered for the client. */
    public static final List<Method> FORGE_BUS = new ArrayList<>();

    public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    public final Font font = new Font();
    public final Path gameDir;
    public Screen screen;
    public boolean running = true;

    public Minecraft(Path gameDir) { this.gameDir = gameDir; }

    public void m_91152_(Screen newScreen) {
        ScreenEvent.Opening event = new ScreenEvent.Opening(newScreen);
        for (Method listener : FORGE_BUS) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        screen = event.getNewScreen();
        if (screen != null) screen.init(this, 854, 480);
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** A line typed on standard input: click X Y, key N or quit. */
    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "click" -> {
                for (Button widget : screen.widgets)
                    if (widget.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]))) break;
            }
            case "key" -> {
                if (Integer.parseInt(words[1]) == 256 && screen.m_6913_()) screen.m_7379_();
            }
            case "quit" -> running = false;
            default -> System.out.println("Type: click X Y | key N | quit");
        }
    }

    /** Draws the screen to screenshots/screen.png and prints every text drawn, with its x,y. */
    public List<String> draw() throws IOException {
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(image.createGraphics());
        screen.m_88315_(g, 0, 0, 0);
        ImageIO.write(image, "png", Files.createDirectories(gameDir.resolve("screenshots")).resolve("screen.png").toFile());
        System.out.println("--- " + screen.title.text());
        g.texts.forEach(System.out::println);
        return g.texts;
    }

    /** The main thread: runs each task, typed lines among them, and draws a frame after it. */
    public void run() throws IOException, InterruptedException {
        draw();
        while (running) {
            tasks.take().run();
            draw();
        }
    }
}
