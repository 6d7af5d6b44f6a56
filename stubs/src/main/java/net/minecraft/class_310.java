// Stand-in for the game client: one player in a world, the game directory, the open screen and the
// texture manager. Tasks handed to it run at once, since the stand-in game has one thread.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;
    public final class_746 field_1724 = new class_746();
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public class_437 field_1755;
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();

    public class_310(File gameDir) {
        field_1697 = gameDir;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        System.out.println("[screen] opened " + screen.field_22785);
        // Fixed at 320 by 240, where the game uses its scaled window size and first notifies the
        // old screen.
        screen.method_25423(this, 320, 240);
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
