// Stand-in for Minecraft's Util: the platform, which has no browser here and prints what it is asked to open.
package net.minecraft;

import java.net.URI;

public class Util {

    public static OS m_137581_() { return new OS(); }

    public static class OS {
        public void m_137648_(URI uri) { System.out.println("Opening in browser: " + uri); }
    }
}
