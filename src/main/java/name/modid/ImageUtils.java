/*
 * Finds the most recently modified file among the screenshots, stretches it onto an RGB canvas
 * sized by ResolutionScreen's static currentWidth and currentHeight, and returns it as JPEG bytes.
 * It reads the game directory from the running class_310 instance, so a client must exist before
 * the call.
 */
package name.modid;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import javax.imageio.ImageIO;

import net.minecraft.class_310;

/**
 * Turns the newest screenshot into the bytes of one upload.
 */
public class ImageUtils {
    /**
     * The newest file in the game directory's screenshots folder, scaled to the size picked on the
     * resolution screen and encoded as JPEG; null when there is none or it is not an image.
     */
    public static byte[] getLastScreenshotBytes() {
        // listFiles gives null when the folder does not exist; the isFile filter keeps subfolders
        // out of the choice.
        File[] files = new File(class_310.method_1551().field_1697, "screenshots").listFiles(File::isFile);
        if (files == null || files.length == 0) return null;
        // get() always has a value because the array is non-empty here; files with equal times are
        // settled by listFiles order.
        File newest = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).get();

        try {
            BufferedImage screenshot = ImageIO.read(newest);
            // ImageIO gives null rather than an exception for a file that no reader recognises.
            if (screenshot == null) return null;

            // Both sizes must be positive, or BufferedImage throws IllegalArgumentException, which
            // the catch below does not take. No aspect ratio is kept: a 400x300 shot at 160x120
            // keeps its shape, while 1920x1080 at 1280x780 is squeezed. TYPE_INT_RGB has no alpha,
            // which the JPEG writer cannot encode.
            BufferedImage scaled = new BufferedImage(ResolutionScreen.currentWidth, ResolutionScreen.currentHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(screenshot, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
            graphics.dispose();

            // JPEG, because the receiving side knows an image is whole by the JPEG end marker.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            System.out.println("[VideoHack] Could not read screenshot " + newest + ": " + e.getMessage());
            return null;
        }
    }
}
