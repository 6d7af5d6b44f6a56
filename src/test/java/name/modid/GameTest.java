/*
 * Base of the client tests. Before each test it resets the mod's static state, sets the upload
 * size to 160x120 and starts a fresh game in a temporary folder. Subclasses then drive the game
 * with run, capture its printed output with printed, and put a screenshot in place with
 * screenshot.
 */
package name.modid;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

/** Starts the stand-in game with the mod loaded, in a new game directory for each test. */
abstract class GameTest {
    /**
     * JUnit gives each test its own empty directory, so a screenshot from one test never reaches
     * another.
     */
    @TempDir
    Path gameDir;

    @BeforeEach
    void startGame() throws Exception {
        // The mod keeps its state in static fields, so each test starts from the defaults.
        VideoVoiceChatPlugin.resetSender();
        VideoVoiceChatPlugin.lastMicPacketTime = 0;
        VideoVoiceChatPlugin.currentDisplayTexture = null;
        ResolutionScreen.currentWidth = 160;
        ResolutionScreen.currentHeight = 120;
        // start drops the handlers and keys of any earlier game before loading the mod again.
        StandInGame.start(gameDir.toFile());
    }

    /** What the game prints while it runs the commands. */
    static String run(String... commands) throws Throwable {
        return printed(() -> {
            for (String command : commands) StandInGame.run(command);
        });
    }

    static String printed(Executable action) throws Throwable {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both sides, so the captured text decodes as it was printed,
        // section signs included.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.execute();
        } finally {
            // Restored in finally, so a failing action does not leave System.out redirected for
            // later tests.
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Writes a PNG into the screenshots folder: a gradient, or random noise that JPEG cannot shrink. */
    void screenshot(int width, int height, boolean noisy) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The fixed seed makes the noise, and so the JPEG size, the same on every run.
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            // In the gradient, red grows with x and blue with y; for example, x=200 of width 400
            // gives red 127. Noise sets all 32 bits, but TYPE_INT_RGB drops the top byte.
            for (int x = 0; x < width; x++) image.setRGB(x, y, noisy ? random.nextInt() : (x * 255 / width) << 16 | y * 255 / height);
        }
        File folder = gameDir.resolve("screenshots").toFile();
        folder.mkdirs();
        // The name is always shot.png, so a second call replaces the first file.
        ImageIO.write(image, "png", new File(folder, "shot.png"));
    }
}
