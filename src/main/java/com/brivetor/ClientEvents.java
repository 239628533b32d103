package com.brivetor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * All Forge event subscribers for BriveTor, consolidated in one place.
 *
 *   • ScreenEvent.Opening — intercepts TitleScreen and shows MissingModsScreen if any required mods are absent.
 */
@Mod.EventBusSubscriber(modid = BriveTor.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    public static final List<ModEntry> REQUIRED_MODS = List.of(
            new ModEntry("Archon",
                         "archon",
                         "archon-0.8.1.jar",
                         "https://cdn.modrinth.com/data/td9zQQBq/versions/HFlEAPtz/archon-0.8.1.jar",
                         "https://www.curseforge.com/minecraft/mc-mods/archon"),
            new ModEntry("Spell Power Attributes",
                         "spell_power",
                         "spell_power-0.12.0+1.20.1.jar",
                         "https://cdn.modrinth.com/data/8ooWzSQP/versions/G74msHHs/spell_power-0.12.0%2B1.20.1.jar",
                         "https://www.curseforge.com/minecraft/mc-mods/spell-power")
    );

    /** Once true we never intercept again (session-bound, resets on game restart). */
    private static boolean hasShown = false;

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        if (hasShown) return;

        // Intercept on the very first title screen open only.
        if (event.getScreen() instanceof TitleScreen titleScreen) {
            List<ModEntry> missing = new ArrayList<>();
            for (ModEntry entry : REQUIRED_MODS) {
                if (!ModList.get().isLoaded(entry.modId())) {
                    missing.add(entry);
                }
            }

            hasShown = true;

            if (!missing.isEmpty()) {
                event.setNewScreen(new MissingModsScreen(titleScreen, missing));
            }
            // If nothing is missing we leave the TitleScreen untouched.
        }
    }
}
