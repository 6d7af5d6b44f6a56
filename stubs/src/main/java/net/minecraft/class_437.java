// Stand-in for the game's screen: a title and its buttons, drawn by printing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    public final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected class_4185 method_37063(class_4185 button) {
        buttons.add(button);
        return button;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Like the game's screen, draws the background first and then the buttons. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4185 b : buttons) {
            System.out.println("[draw] button \"" + b.label + "\" at " + b.x + "," + b.y + " " + b.width + "x" + b.height);
        }
    }

    /**
     * Prints instead of drawing and ignores every argument, whereas the game's screen draws its
     * background into the context.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.println("[draw] background");
    }
}
