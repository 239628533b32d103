/*
 * Shows a full-screen card that lists each missing mod with a download button and a page-link
 * button, and lets the user go on to the held title screen. m_7856_ works out the card's size and
 * position from the mod count and adds the buttons. m_88315_ redraws the card, the text and each
 * mod's status every frame from the same layout constants, so both methods must agree on the row
 * offsets. Each download runs on its own thread and writes a .part file, which is moved into the
 * mods folder only after the copy finishes. The thread posts its result back through
 * f_96541_.execute into statusMap, which m_88315_ reads to draw the status text.
 */
package com.brivetor;

import java.io.EOFException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

import org.jetbrains.annotations.NotNull;

/**
 * Custom screen shown in place of the Title Screen when required mods are absent.
 *
 * Layout (426 px card, computed dynamically from mod count):
 *   [ Overlay                                  ]
 *   [   Card                                   ]
 *   [     "✦  ARCHON CHECK  ✦"  (title)        ]
 *   [     subtitle text                         ]
 *   [     ─────────────────────                 ]
 *   [     MOD NAME                              ]  <- per mod
 *   [     [⬇ filename button]  [>> CurseForge Page]  status text  <- per mod
 *   [     ─── separator ───                     ]
 *   [     footer hint text                      ]
 *   [   "Continue to Title Screen →" button    ]
 */
public class MissingModsScreen extends Screen {

    /**
     * Colours are packed ARGB, with alpha in the top byte, so the overlay is partly see-through
     * and the FF-prefixed colours are opaque.
     */
    private static final int COLOR_OVERLAY      = 0xD0050510;  // translucent near-black
    private static final int COLOR_CARD_BG      = 0xFF0D0D22;  // #0D0D22
    private static final int COLOR_CARD_BORDER  = 0xFF7B5CF5;  // #7B5CF5
    private static final int COLOR_CARD_BORDER2 = 0xFF4B2CB5;  // #4B2CB5
    private static final int COLOR_TITLE_LEFT   = 0xFFFFD700;  // gold
    private static final int COLOR_TITLE_RIGHT  = 0xFFFF8C00;  // orange
    private static final int COLOR_SECTION_LINE = 0xFF4B2CB5;
    private static final int COLOR_MOD_NAME     = 0xFFCBB8FF;
    private static final int COLOR_HINT         = 0xFF7070A0;
    private static final int COLOR_FOOTER       = 0xFF505070;
    private static final int COLOR_STATUS_OK    = 0xFF55FF88;
    private static final int COLOR_STATUS_ERR   = 0xFFFF5566;
    private static final int COLOR_STATUS_BUSY  = 0xFFFFEE55;

    /**
     * Both the continue button and m_7379_ switch back to this screen.
     */
    private final TitleScreen      titleScreen;
    /**
     * Rows follow list order, and row i sits i * ROW_HEIGHT below the first row; an empty list
     * leaves only the title and continue areas.
     */
    private final List<ModEntry>   missingMods;

    /** Per-mod download status codes:
     *  null = idle, "BUSY", "OK:<msg>", "ERR:<msg>" */
    private final Map<String, String> statusMap = new HashMap<>();

    // Layout metrics — calculated in m_7856_()
    private int cardX, cardY, cardW, cardH;

    // -------------------------------------------------------------------------
    // Layout constants
    // -------------------------------------------------------------------------
    private static final int CARD_PADDING  = 24;
    /**
     * Row contents sit at fixed offsets: the name at +5, the buttons at +22 and the separator at
     * ROW_HEIGHT - 4 = 54, so keep them inside the new height if it changes.
     */
    private static final int ROW_HEIGHT    = 58;   // per-mod section height
    private static final int BTN_H         = 20;
    private static final int BTN_DL_W      = 220;
    private static final int BTN_CF_W      = 150;
    private static final int BTN_GAP       = 8;    // gap between dl and CF buttons
    /**
     * With 24 padding on each side, the inner width is 378.
     */
    private static final int CARD_W        = 426;

    public MissingModsScreen(TitleScreen titleScreen, List<ModEntry> missingMods) {
        super(Component.m_237113_("Archon Check"));
        this.titleScreen  = titleScreen;
        this.missingMods  = missingMods;
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // This must equal the literal 52 used for firstRowTopY in m_88315_, or the buttons and the
        // drawn rows drift apart.
        int titleAreaH = 52;   // title + subtitle + divider
        int skipAreaH  = 36;   // button + trailing padding
        // Example: two missing mods give 24 + 52 + 2 * 58 + 36 + 24 = 252.
        cardH = CARD_PADDING + titleAreaH + missingMods.size() * ROW_HEIGHT + skipAreaH + CARD_PADDING;
        cardW = CARD_W;
        // This centres the card: on a 640-wide area cardX is (640 - 426) / 2 = 107, and integer
        // division drops any odd half pixel.
        cardX = (this.f_96543_  - cardW) / 2;
        cardY = (this.f_96544_ - cardH) / 2;

        int contentLeft = cardX + CARD_PADDING;
        int firstRowTopY = cardY + CARD_PADDING + titleAreaH; // top of first mod section

        for (int i = 0; i < missingMods.size(); i++) {
            ModEntry mod = missingMods.get(i);

            // For the second mod (i = 1), rowY is firstRowTopY + 58.
            int rowY     = firstRowTopY + i * ROW_HEIGHT;
            int btnY     = rowY + 22;  // buttons sit below the mod-name label

            // Download button — labelled with the exact filename so users know what they're grabbing
            Button dlBtn = Button.m_253074_(
                    Component.m_237113_("⬇  " + mod.filename()),
                    btn -> startDownload(mod, btn)
            ).m_252987_(contentLeft, btnY, BTN_DL_W, BTN_H).m_253136_();
            // Each download lambda captures its own mod and receives the clicked button, so a
            // click changes only that row's status and button.
            m_142416_(dlBtn);

            // CurseForge page button
            Button cfBtn = Button.m_253074_(
                    Component.m_237113_(">> CurseForge Page"),
                    btn -> Util.m_137581_().m_137648_(URI.create(mod.curseForgeUrl()))
            ).m_252987_(contentLeft + BTN_DL_W + BTN_GAP, btnY, BTN_CF_W, BTN_H).m_253136_();
            m_142416_(cfBtn);
        }

        // "Continue to Title Screen →" button
        int skipBtnY = cardY + cardH - CARD_PADDING - BTN_H;
        int skipBtnW = 200;
        // skipBtnY puts the button's bottom edge CARD_PADDING above the card's bottom; for cardH
        // 252 that is cardY + 208. The button is centred on the screen width, which lines up with
        // the card because the card is centred too.
        Button skipBtn = Button.m_253074_(
                Component.m_237113_("Continue to Title Screen  →"),
                btn -> this.f_96541_.m_91152_(titleScreen)
        ).m_252987_((this.f_96543_ - skipBtnW) / 2, skipBtnY, skipBtnW, BTN_H).m_253136_();
        m_142416_(skipBtn);
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // ── Overlay ──────────────────────────────────────────────────────────
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, COLOR_OVERLAY);

        // Outer glow border
        g.m_280509_(cardX,     cardY,     cardX + cardW,     cardY + cardH,     COLOR_CARD_BORDER);
        // The nested fills each step in by one pixel, leaving a one-pixel ring of each border
        // colour around the background.
        g.m_280509_(cardX + 1, cardY + 1, cardX + cardW - 1, cardY + cardH - 1, COLOR_CARD_BORDER2);
        g.m_280509_(cardX + 2, cardY + 2, cardX + cardW - 2, cardY + cardH - 2, COLOR_CARD_BG);

        // The screen centre is also the card centre, since the card is centred.
        int cx = this.f_96543_ / 2;  // horizontal center for centered text

        // ── Title: "✦  ARCHON CHECK  ✦" ─────────────────────────────────────
        int titleY = cardY + CARD_PADDING + 4;
        g.m_280137_(this.f_96547_, "✦  ARCHON CHECK  ✦", cx, titleY, COLOR_TITLE_LEFT);

        // Measured from cardY + CARD_PADDING, the title sits at 4, the subtitle at 18 and the
        // divider at 32, all inside the 52-pixel title area.
        int subtitleY = titleY + 14;
        // Picks singular or plural wording from the count.
        String sub = missingMods.size() == 1
                ? "1 required mod is missing from your mods folder."
                : missingMods.size() + " required mods are missing from your mods folder.";
        g.m_280137_(this.f_96547_, sub, cx, subtitleY, COLOR_MOD_NAME);

        // Divider
        int divY = subtitleY + 14;
        g.m_280509_(cardX + CARD_PADDING, divY, cardX + cardW - CARD_PADDING, divY + 1, COLOR_SECTION_LINE);

        // ── Per-mod rows ─────────────────────────────────────────────────────
        int contentLeft = cardX + CARD_PADDING;
        // This 52 is the titleAreaH from m_7856_, repeated here as a literal.
        int firstRowTopY = cardY + CARD_PADDING + 52;

        for (int i = 0; i < missingMods.size(); i++) {
            ModEntry mod = missingMods.get(i);
            int rowY = firstRowTopY + i * ROW_HEIGHT;

            // Mod display name (bold, top of row)
            g.m_280056_(this.f_96547_, "§l" + mod.displayName(), contentLeft, rowY + 5, COLOR_MOD_NAME, false);

            // Status to the right of the buttons
            String status = statusMap.get(mod.modId());
            // Null means the row's button was never clicked, so nothing is drawn.
            if (status != null) {
                int color;
                String label;
                // The prefix is cut off, 3 characters for "OK:" and 4 for "ERR:". Any other value,
                // including "BUSY", shows the fixed busy label.
                if (status.startsWith("OK:")) {
                    color = COLOR_STATUS_OK;
                    label = "✔  " + status.substring(3);
                } else if (status.startsWith("ERR:")) {
                    color = COLOR_STATUS_ERR;
                    label = "✘  " + status.substring(4);
                } else {
                    color = COLOR_STATUS_BUSY;
                    label = "⟳  Downloading...";
                }
                // The status is drawn after both buttons plus a 10-pixel gap, on the button line
                // with a +5 text offset.
                int statusX = contentLeft + BTN_DL_W + BTN_GAP + BTN_CF_W + 10;
                g.m_280056_(this.f_96547_, label, statusX, rowY + 22 + 5, color, false);
            }

            // Thin row separator (except after last)
            if (i < missingMods.size() - 1) {
                // This puts a separator 4 pixels above the next row's top.
                int sepY = rowY + ROW_HEIGHT - 4;
                g.m_280509_(cardX + CARD_PADDING, sepY, cardX + cardW - CARD_PADDING, sepY + 1, 0xFF1E1E3A);
            }
        }

        // ── Footer hint ──────────────────────────────────────────────────────
        int footerY = cardY + cardH - CARD_PADDING - BTN_H - 14;
        // The footer sits 14 pixels above the continue button's top.
        g.m_280137_(this.f_96547_,
                "After downloading, restart Minecraft for mods to take effect.",
                cx, footerY, COLOR_FOOTER);

        // Vanilla widgets (buttons)
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    // -------------------------------------------------------------------------
    // Download logic
    // -------------------------------------------------------------------------

    private void startDownload(ModEntry mod, Button btn) {
        // This runs when the button is clicked; it marks the row BUSY before any network work, so
        // the next frame already shows the busy status.
        statusMap.put(mod.modId(), "BUSY");
        // f_93623_ is cleared together with the busy label and set back only in the failure path,
        // so after a successful download it stays cleared.
        btn.f_93623_ = false;
        btn.m_93666_(Component.m_237113_("⟳  Downloading..."));

        Thread t = new Thread(() -> {
            Path dest = FMLPaths.MODSDIR.get().resolve(mod.filename());
            // The .part file sits next to the target, so the later move stays within the mods
            // folder.
            Path part = dest.resolveSibling(mod.filename() + ".part");
            try {
                URL url = URI.create(mod.downloadUrl()).toURL();
                URLConnection conn = url.openConnection();
                try (InputStream in = conn.getInputStream()) {
                    // Files.copy returns the number of bytes written, and a count below the
                    // server's declared length throws into the catch below. When no length is
                    // sent, getContentLengthLong returns -1 and this check never fires.
                    if (Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING) < conn.getContentLengthLong()) {
                        throw new EOFException("Download cut short: " + mod.filename());
                    }
                }
                // An existing jar with the same name is overwritten.
                Files.move(part, dest, StandardCopyOption.REPLACE_EXISTING);
                // Status and button changes are handed to f_96541_.execute instead of being made
                // on the download thread.
                this.f_96541_.execute(() -> {
                    statusMap.put(mod.modId(), "OK:Downloaded! Restart MC");
                    btn.m_93666_(Component.m_237113_("✔  " + mod.filename()));
                });
            } catch (Exception e) {
                // Any failure ends here, including a bad URL, an I/O error or a short download,
                // and the button is relabelled for another try.
                e.printStackTrace();
                this.f_96541_.execute(() -> {
                    statusMap.put(mod.modId(), "ERR:Download failed — use CurseForge");
                    btn.f_93623_ = true;
                    btn.m_93666_(Component.m_237113_("⬇  Retry " + mod.filename()));
                });
            }
        }, "BriveTor-DL-" + mod.modId());
        // As a daemon thread, an unfinished download does not keep the JVM running after the game
        // closes.
        t.setDaemon(true);
        t.start();
    }

    // -------------------------------------------------------------------------
    // Keyboard
    // -------------------------------------------------------------------------

    @Override
    public boolean m_6913_() {
        return false; // Escape should not skip the check screen
    }

    @Override
    public void m_7379_() {
        // This goes to the same held title screen that the continue button opens.
        this.f_96541_.m_91152_(titleScreen);
    }

    @Override
    public boolean m_7043_() { return false; }
}
