package com.brivetor;

/**
 * Describes a single required mod: its display name, mod ID, exact filename to write to
 * the mods folder, the URL to use for direct download, and its CurseForge page.
 */
public record ModEntry(
        String displayName,
        String modId,
        String filename,
        String downloadUrl,
        String curseForgeUrl
) {}
