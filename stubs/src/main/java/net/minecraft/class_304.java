// Stand-in for the game's key binding: its key code and the presses not yet handled.
package net.minecraft;

public class class_304 {
    public final String name;
    public final int code;
    public final String category;
    public int presses;

    /**
     * Ignores type; the game's key uses it.
     */
    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
