package com.brivetor;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge mod entry point.
 *
 *   Companion mod that prompts users to download Archon and Spell Power Attributes
 *   when the modpack is loaded without them.
 */
@Mod(BriveTor.MODID)
public class BriveTor {

    public static final String MODID = "brivetor";
}
