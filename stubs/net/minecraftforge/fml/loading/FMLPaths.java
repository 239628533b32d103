// Stand-in for Forge's FMLPaths: the game folder's mods/.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    MODSDIR;

    public static Path gameDir;

    public Path get() { return gameDir.resolve("mods"); }
}
