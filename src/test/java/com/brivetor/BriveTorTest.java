/*
 * Runs the mod end to end against the stub Minecraft and Forge classes. Each test builds a fresh
 * game folder whose mods/ holds jars declaring chosen mod ids, loads it with Main.load, and shows
 * a title screen so the mod's screen-opening listener can swap in MissingModsScreen. Assertions
 * read what a frame actually draws and act by clicking at the drawn coordinates, as a player
 * would. No main loop runs, so the download test runs the queued task by hand against a loopback
 * HTTP server.
 */
package com.brivetor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BriveTorTest {

    @TempDir Path gameDir;
    Minecraft game;

    /** Starts a session as the start does, with jars in mods/ declaring the given mod ids, and opens the first title screen. */
    private TitleScreen start(String... present) throws Exception {
        // ClientEvents keeps hasShown in a static field, so it is reset by reflection; otherwise a
        // second start in one test would find it already set and keep its title screen.
        Field hasShown = ClientEvents.class.getDeclaredField("hasShown");
        hasShown.setAccessible(true);
        hasShown.set(null, false);
        Files.createDirectories(gameDir.resolve("mods"));
        for (String id : present) {
            // Each jar holds only a mods.toml naming the id, which is all Main.load reads from
            // jars in mods/.
            try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(gameDir.resolve("mods/" + id + ".jar")))) {
                jar.putNextEntry(new ZipEntry("META-INF/mods.toml"));
                jar.write(("[[mods]]\nmodId=\"" + id + "\"\n").getBytes(UTF_8));
            }
        }
        // Main.load clears the mod list and the Forge bus first, so every start replaces the
        // previous session's state.
        game = Main.load(gameDir);
        TitleScreen title = new TitleScreen();
        // Setting the screen posts the Opening event, so game.screen may end up as a different
        // screen than title.
        game.m_91152_(title);
        return title;
    }

    /** The texts of a frame, without where they were drawn. */
    private List<String> texts() throws IOException {
        // Each drawn line reads "x,y  text"; splitting at the first double space with limit 2
        // keeps texts that contain double spaces, so "300,40  ✦  ARCHON CHECK  ✦" gives "✦  ARCHON
        // CHECK  ✦".
        return game.draw().stream().map(line -> line.split("  ", 2)[1]).toList();
    }

    /** Clicks where the first text that starts with the label is drawn, as a person would. */
    private void click(String label) throws IOException {
        String line = game.draw().stream().filter(l -> l.split("  ", 2)[1].startsWith(label)).findFirst().orElseThrow();
        // The drawn x,y of the text becomes the click point, so "402,230" turns into "click 402
        // 230"; for a centred button label this point falls inside the button.
        game.type("click " + line.split("  ")[0].replace(',', ' '));
    }

    @Test
    void loadingFindsTheModAndRegistersClientEvents() throws Exception {
        start();
        assertTrue(ModList.get().isLoaded("brivetor"));
        assertEquals(List.of(ClientEvents.class.getMethod("onScreenOpen", ScreenEvent.Opening.class)), Minecraft.FORGE_BUS);
    }

    @Test
    void theFirstTitleScreenGivesWayToTheMissingModsOnly() throws Exception {
        start();
        assertInstanceOf(MissingModsScreen.class, game.screen);
        assertTrue(texts().containsAll(List.of("Archon", "Spell Power Attributes")));
        // Only the first title screen of a session is replaced; a later one is shown as given.
        TitleScreen again = new TitleScreen();
        game.m_91152_(again);
        assertSame(again, game.screen);

        start("archon");
        assertTrue(texts().contains("Spell Power Attributes"));
        assertFalse(texts().contains("Archon"));

        TitleScreen title = start("archon", "spell_power");
        assertSame(title, game.screen);
    }

    @Test
    void theScreenShowsItsCard() throws Exception {
        start();
        assertTrue(texts().containsAll(List.of("✦  ARCHON CHECK  ✦", "2 required mods are missing from your mods folder.",
                "Archon", "⬇  archon-0.8.1.jar", "Spell Power Attributes", "⬇  spell_power-0.12.0+1.20.1.jar",
                ">> CurseForge Page", "After downloading, restart Minecraft for mods to take effect.", "Continue to Title Screen  →")));
        assertEquals(5, game.screen.widgets.size());

        start("spell_power");
        assertTrue(texts().contains("1 required mod is missing from your mods folder."));
    }

    @Test
    void downloadWritesTheJarIntoModsOrOffersARetry() throws Exception {
        // Port 0 lets the system pick a free loopback port; /cut.jar promises 3 bytes but sends 1,
        // so its download ends early.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/served.jar", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.createContext("/cut.jar", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            start();
            game.m_91152_(new MissingModsScreen(new TitleScreen(), List.of(
                    new ModEntry("Served", "served", "served.jar", base + "/served.jar", base),
                    new ModEntry("Cut", "cut", "cut.jar", base + "/cut.jar", base))));

            click("⬇  served.jar");
            // The served entry's download button turns inactive while its download is pending.
            assertFalse(game.screen.widgets.get(0).f_93623_);
            assertTrue(texts().contains("⟳  Downloading..."));
            // The download's result comes back as a task queued with execute; poll waits up to 10
            // seconds and returns null on timeout, which fails at run().
            game.tasks.poll(10, TimeUnit.SECONDS).run();
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(gameDir.resolve("mods/served.jar")));
            assertTrue(texts().containsAll(List.of("✔  Downloaded! Restart MC", "✔  served.jar")));

            click("⬇  cut.jar");
            game.tasks.poll(10, TimeUnit.SECONDS).run();
            assertFalse(Files.exists(gameDir.resolve("mods/cut.jar")));
            assertTrue(texts().containsAll(List.of("✘  Download failed — use CurseForge", "⬇  Retry cut.jar")));
            assertTrue(game.screen.widgets.get(2).f_93623_);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void curseForgeButtonOpensTheModsPage() throws Exception {
        start();
        // Util's opener prints the URI rather than opening a browser, so stdout is captured and
        // restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true, UTF_8));
        try {
            click(">> CurseForge Page");
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString(UTF_8).contains("Opening in browser: https://www.curseforge.com/minecraft/mc-mods/archon"));
    }

    @Test
    void continueAndClosingBringBackTheReplacedTitleScreen() throws Exception {
        TitleScreen title = start();
        // Key 256 is Escape; the missing-mods screen stays, so it does not close on Escape.
        game.type("key 256");
        assertInstanceOf(MissingModsScreen.class, game.screen);
        click("Continue to Title Screen");
        assertSame(title, game.screen);

        title = start();
        game.screen.m_7379_();
        assertSame(title, game.screen);
    }
}
