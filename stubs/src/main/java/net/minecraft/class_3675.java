// Stand-in for the game's input helper: the keys held down in the stand-in game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3675 {
    public static final Set<Integer> held = new HashSet<>();

    public static boolean method_15987(long window, int key) {
        // Ignores window; the game queries GLFW with it.
        return held.contains(key);
    }

    public static class class_307 {
        public static final class_307 field_1668 = new class_307();
    }
}
