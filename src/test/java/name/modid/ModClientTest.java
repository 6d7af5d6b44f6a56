package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.SoundPacketEvent;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import org.junit.jupiter.api.Test;
import standin.StandInGame;

class ModClientTest extends GameTest {
    @Test
    void loadingRegistersKeysHooksAndPlugin() throws Throwable {
        // Starting a second time here must still leave exactly one of each hook, since start drops
        // the earlier registrations.
        String out = printed(() -> StandInGame.start(gameDir.toFile()));

        // 75, 79 and 82 are the GLFW codes of K, O and R, the letters the tests press.
        assertEquals(List.of("key.videomod.send 75", "key.videomod.debug 79", "key.videomod.gui 82"),
                KeyBindingHelper.keys.stream().map(k -> k.name + " " + k.code).toList());
        assertTrue(KeyBindingHelper.keys.stream().allMatch(k -> k.category.equals("category.videomod")));
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.handlers.size());
        assertEquals(1, HudRenderCallback.EVENT.handlers.size());
        assertTrue(out.contains("[loader] voice chat plugin videohack loaded"), out);
        assertEquals(1, StandInGame.voiceHandlers.get(ClientSoundEvent.class).size());
        assertEquals(1, StandInGame.voiceHandlers.get(SoundPacketEvent.class).size());
    }

    @Test
    void resolutionScreenStoresTheSizeOrOnlyCloses() throws Throwable {
        String out = run("press R", "draw", "click 780p");
        assertTrue(out.contains("[screen] opened Select Image Upload Resolution"), out);
        // One background, under the title.
        assertEquals(out.indexOf("[draw] background"), out.lastIndexOf("[draw] background"), out);
        assertTrue(out.indexOf("[draw] centered text \"Select Image Upload Resolution\"") > out.indexOf("[draw] background"), out);
        for (String label : List.of("160p", "780p", "1080p", "Close")) assertTrue(out.contains("[draw] button \"" + label), out);
        // The confirmation must be printed right before the screen closes.
        assertTrue(out.contains("[chat] §aResolution updated to 780p!\n[screen] closed"), out);
        // Choosing 780p stores 1280 by 780.
        assertEquals(1280, ResolutionScreen.currentWidth);
        assertEquals(780, ResolutionScreen.currentHeight);

        out = run("press R", "click Close", "draw");
        // endsWith proves that Close printed nothing else and that, once the screen is closed,
        // only the HUD's mic line at 10,165 is drawn.
        assertTrue(out.endsWith("[screen] closed\n[draw] text \"§7○ MIC SILENT\" at 10,165\n"), out);
        // Close leaves the stored size as it was.
        assertEquals(1280, ResolutionScreen.currentWidth);
    }

    @Test
    void debugReadoutNeedsF4() throws Throwable {
        // Without F4 held, O prints nothing at all.
        assertEquals("", run("press O"));

        // F4 stays held for the rest of the test, since nothing releases it.
        String out = run("hold F4", "press O");
        // The readout is six lines in all, one of them the 160x120 target size set in GameTest.
        assertEquals(6, out.lines().count(), out);
        assertTrue(out.contains("Target Res: §f160x120"), out);
        assertTrue(out.contains("Active Texture: §fNone"), out);
    }

    @Test
    void hudShowsMicActiveOnlyJustAfterAFrame() throws Throwable {
        assertTrue(run("draw").contains("MIC SILENT"));

        // No image is being sent, so the frame is still played as speech.
        String out = run("speak 1", "draw");
        assertTrue(out.contains("[voice] played"), out);
        assertTrue(out.contains("MIC ACTIVE"), out);

        // After 350 ms without a frame the line is back to silent, so the active window is shorter
        // than that.
        assertTrue(run("wait 350", "draw").contains("MIC SILENT"));
    }

    @Test
    void sendKeyQueuesTheScreenshotAsJpegOrRefusesWithoutOne() throws Throwable {
        // The fresh game directory has no screenshots folder yet.
        assertTrue(run("press K").contains("No valid screenshot found!"));

        screenshot(400, 300, false);
        String out = run("press K");
        int size = VideoVoiceChatPlugin.imageToUpload.length;
        assertTrue(out.contains("Image queued (" + size + " bytes at 160x120)!"), out);
        // A JPEG starts with the bytes FF D8, so the second byte shows that JPEG bytes were
        // queued, not the PNG on disk.
        assertEquals((byte) 0xD8, VideoVoiceChatPlugin.imageToUpload[1]);
    }
}
