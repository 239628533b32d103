// Stand-in for the game's start and Forge's loading: finds the mods, makes them, registers their
// subscribers, opens the title screen, then runs the main thread on lines typed on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

public class Main {

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Minecraft game = load(Path.of(args[Arrays.asList(args).indexOf("--gameDir") + 1]));
        game.m_91152_(new TitleScreen());
        Thread input = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> game.execute(() -> game.type(line)));
            game.execute(() -> game.running = false);
        }, "Input");
        input.setDaemon(true);
        input.start();
        game.run();
        System.exit(0);
    }

    /** Finds the mods.toml files in mods/ and on the class path, makes the @Mod classes and registers the client's Forge subscribers. */
    public static Minecraft load(Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        ModList.get().modIds.clear();
        Minecraft.FORGE_BUS.clear();
        try (Stream<Path> jars = Files.list(Files.createDirectories(FMLPaths.MODSDIR.get()))) {
            // Jars in mods/ only add their declared ids; unlike Forge, their classes are never
            // loaded or constructed.
            for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList()) {
                try (FileSystem zip = FileSystems.newFileSystem(jar)) {
                    Path toml = zip.getPath("META-INF/mods.toml");
                    if (Files.exists(toml)) addModIds(Files.readString(toml));
                }
            }
        }
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path toml = Path.of(url.toURI()), root = toml.getParent().getParent();
            addModIds(Files.readString(toml));
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    load(Class.forName(name, false, Main.class.getClassLoader()));
                }
            }
        }
        return new Minecraft(gameDir);
    }

    private static void load(Class<?> type) throws ReflectiveOperationException {
        if (type.isAnnotationPresent(Mod.class)) type.getDeclaredConstructor().newInstance();
        Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
        // MOD-bus subscribers are dropped here, whereas Forge registers them on the mod's own
        // event bus; modid is ignored too.
        if (subscriber == null || subscriber.bus() != Mod.EventBusSubscriber.Bus.FORGE
                || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) return;
        for (Method method : type.getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()))
                Minecraft.FORGE_BUS.add(method);
    }

    private static void addModIds(String toml) {
        // A regex replaces Forge's TOML parser, so modId lines in dependency tables, such as
        // forge's, also count as loaded mods.
        for (Matcher m = MOD_ID.matcher(toml); m.find(); ) ModList.get().modIds.add(m.group(1));
    }
}
