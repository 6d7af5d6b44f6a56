package name.modid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import standin.StandInGame;

class UploadTest extends GameTest {
    // Image bytes in one frame of 960 samples, behind the 3-byte header.
    static final int CHUNK = 1917;

    @Test
    void screenshotArrivesWholeAtTheChosenSizeAndReplacesTheLast() throws Throwable {
        screenshot(400, 300, false);
        run("press K");
        byte[] sent = VideoVoiceChatPlugin.imageToUpload;
        // sent.length / CHUNK + 1 frames carry every byte, and one more frame is spoken on top.
        String out = run("speak " + (sent.length / CHUNK + 2), "draw");
        assertTrue(out.contains("[sound] field_15195"), out);
        assertTrue(out.contains("[sound] field_14627"), out);
        // The 160x120 image is drawn at a fixed 200x150.
        assertTrue(out.contains("[draw] texture videohack:received_video (160x120 image) at 10,10 drawn 200x150"), out);
        BufferedImage received = class_310.method_1551().method_1531().textures
                .get(class_2960.method_60655("videohack", "received_video")).image().image();
        BufferedImage expected = ImageIO.read(new ByteArrayInputStream(sent));
        // The comparison is with the decoded sent JPEG, not the PNG on disk, so JPEG loss does not
        // matter but any change in transit does.
        assertArrayEquals(expected.getRGB(0, 0, 160, 120, null, 0, 160), received.getRGB(0, 0, 160, 120, null, 0, 160));

        run("press R", "click 780p", "press K");
        int size = VideoVoiceChatPlugin.imageToUpload.length;
        // This is one frame's share in whole percent; for example, 1917 of 19170 bytes gives 10.
        int percent = CHUNK * 100 / size;
        out = run("speak 1", "draw");
        // The grey track spans 100 pixels, from x 10 to 110; the green bar ends at 10 plus the
        // percent.
        assertTrue(out.contains("[draw] fill 10,180 to 110,188 color 80000000"), out);
        assertTrue(out.contains("[draw] fill 10,180 to " + (10 + percent) + ",188 color ff00ff00"), out);
        assertTrue(out.contains("Uploading: " + percent + "%"), out);

        // Together with the frame spoken above, this covers every byte of the 1280x780 image.
        out = run("speak " + (size / CHUNK + 1), "draw");
        assertTrue(out.contains("[draw] texture videohack:received_video (1280x780 image)"), out);
        assertFalse(out.contains("Uploading"), out);
    }

    @Test
    void uploadTimesOutOnlyAfterSilence() throws Throwable {
        // Noise keeps the JPEG large, so the upload takes many frames and is still running below.
        screenshot(400, 300, true);
        run("press K");
        // lastSendTime is backdated by 6 s, and the frame that follows must reset it, so the next
        // tick stays quiet.
        VideoVoiceChatPlugin.lastSendTime -= 6000;
        run("speak 1");
        assertEquals("", run("wait 0"));

        // Backdated again with no frame after it, the next tick now reports the timeout.
        VideoVoiceChatPlugin.lastSendTime -= 6000;
        assertTrue(run("wait 0").contains("[chat] §cUpload timed out after 5s of silence!"));
        assertFalse(VideoVoiceChatPlugin.isSending);

        // The receiver holds the start of the unfinished image; the next one must still arrive.
        run("press K");
        run("speak " + (VideoVoiceChatPlugin.imageToUpload.length / CHUNK + 1));
        assertTrue(run("draw").contains("videohack:received_video (160x120 image)"));
    }

    @Test
    void sendKeyRefusesWhileSendingAndFromOneMegabyte() throws Throwable {
        // Noise at the 1080p size encodes to 1 MB or more, so the key refuses and no send starts.
        screenshot(1920, 1080, true);
        run("press R", "click 1080p");
        assertTrue(run("press K").contains("[chat] §cScreenshot file exceeds 1 MB limit."));
        assertFalse(VideoVoiceChatPlugin.isSending);

        // 160p keeps the image small, so this press starts a send and the next one is refused.
        run("press R", "click 160p", "press K");
        assertTrue(run("press K").contains("[chat] §cAlready sending image!"));
    }

    @Test
    void clientApiIsTheOneTheVoiceChatHandsIn() throws Throwable {
        run("speak 1");
        // The mod must keep the API that the sound event hands it.
        assertSame(StandInGame.voiceApi, VideoVoiceChatPlugin.getClientApi());
    }
}
