// Stand-in for the game's button: a label, a place and a press action, made by its builder.
package net.minecraft;

public class class_4185 {
    public String label;
    public class_4241 action;
    public int x;
    public int y;
    public int width;
    public int height;

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        class_7840 builder = new class_7840();
        builder.button.label = message.text();
        builder.button.action = onPress;
        return builder;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /**
     * Size stays 0 by 0 until method_46434 is called, whereas the game's builder starts at 150 by
     * 20.
     */
    public static class class_7840 {
        private final class_4185 button = new class_4185();

        public class_7840 method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return button;
        }
    }
}
