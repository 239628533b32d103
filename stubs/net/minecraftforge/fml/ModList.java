// Stand-in for Forge's ModList: the mod ids that the start found declared in mods.toml files.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {

    private static final ModList INSTANCE = new ModList();
    public final Set<String> modIds = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
