// Stand-in for the game's draw context: each draw call prints what it would draw.
package net.minecraft;

public class class_332 {
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // u, v and the texture size are ignored here, where the game uses them to pick the drawn
        // region.
        java.awt.image.BufferedImage image = class_310.method_1551().method_1531().textures.get(texture).image().image();
        System.out.println("[draw] texture " + texture + " (" + image.getWidth() + "x" + image.getHeight() + " image) at "
                + x + "," + y + " drawn " + width + "x" + height);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.println("[draw] fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " color " + Integer.toHexString(color));
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        System.out.println("[draw] text \"" + text + "\" at " + x + "," + y);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        System.out.println("[draw] centered text \"" + text + "\" at " + centerX + "," + y);
    }
}
