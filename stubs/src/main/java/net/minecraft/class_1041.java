// Stand-in for the game window: no real window, only a handle.
package net.minecraft;

public class class_1041 {
    public long method_4490() {
        return 1;
    }
}
