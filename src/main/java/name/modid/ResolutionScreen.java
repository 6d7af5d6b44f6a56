/*
 * Lets the player choose one of three width and height pairs, which are kept in static fields that
 * the send and debug chat messages display. Each choice button stores its pair, confirms the
 * change in chat when a player is present, and then closes the screen; the Close button only
 * closes it. The values default to 160x120 until a button is pressed.
 */
package name.modid;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ResolutionScreen extends class_437 {
    /**
     * These fields are static, so a choice outlives the screen instance that made it, and every
     * new ResolutionScreen opens without resetting it.
     */
    public static int currentWidth = 160;
    public static int currentHeight = 120;

    public ResolutionScreen() {
        super(class_2561.method_43470("Select Image Upload Resolution"));
    }

    @Override
    protected void method_25426() {
        // The buttons are 200 wide, so offsetting them 100 to the left of the midpoint centers
        // them; rows start a quarter of the way down and are 30 apart.
        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 4;

        // 160p Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("160p (Fastest Upload)"), button -> {
            currentWidth = 160;
            currentHeight = 120;
            // The confirmation needs both the client reference and a player; without them the
            // value is still stored and the screen still closes.
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43470("§aResolution updated to 160p!"), false);
            }
            this.method_25419();
        }).method_46434(centerX - 100, startY, 200, 20).method_46431());

        // 780p Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("780p (Balanced Quality)"), button -> {
            currentWidth = 1280;
            currentHeight = 780;
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43470("§aResolution updated to 780p!"), false);
            }
            this.method_25419();
        }).method_46434(centerX - 100, startY + 30, 200, 20).method_46431());

        // 1080p Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("1080p (High Resolution / Slow)"), button -> {
            currentWidth = 1920;
            currentHeight = 1080;
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43470("§aResolution updated to 1080p!"), false);
            }
            this.method_25419();
        }).method_46434(centerX - 100, startY + 60, 200, 20).method_46431());

        // Close button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
                .method_46434(centerX - 100, startY + 100, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super's pass draws the background and the buttons, so the title goes on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is drawn centered horizontally at a fixed y of 20, above the first button row.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }
}
