/*
 * Registers three key bindings and two client callbacks that start an image upload through the
 * voice plugin's static state and show its results. Each end-of-tick pass first drops an upload
 * that has stalled, then handles every queued press: the gui key opens the resolution screen, the
 * debug key prints state to chat only while F4 is held, and the send key reads the last screenshot
 * and starts an upload unless one is already running or the file is missing or too large. The HUD
 * callback reads the same static fields on every frame to draw the received texture, a microphone
 * activity label and an upload progress bar. Both callbacks do nothing while there is no player.
 */
package name.modid;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ModClient implements ClientModInitializer {
    /**
     * The tick callback polls these bindings; they are set once during client initialization.
     */
    private static class_304 sendKey;
    private static class_304 debugKey;
    private static class_304 guiKey;

    @Override
    public void onInitializeClient() {
        System.out.println("[VideoHack] ModClient initializing...");

        sendKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.videomod.send",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.videomod"
        ));

        debugKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.videomod.debug",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.videomod"
        ));

        guiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.videomod.gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.videomod"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Every later step sends chat messages through the player, so the whole tick is
            // skipped while no player exists.
            if (client.field_1724 == null) return;

            // Dynamic timeout calculation (up to 1 minute) based on file size
            if (VideoVoiceChatPlugin.isSending && VideoVoiceChatPlugin.imageToUpload != null) {
                // The timeout is measured from lastSendTime, which startUpload sets and the voice
                // plugin refreshes on each outgoing mic frame, so it counts silence rather than
                // total upload time.
                long allowedTimeout = getDynamicTimeoutMs(VideoVoiceChatPlugin.imageToUpload.length);
                if (System.currentTimeMillis() - VideoVoiceChatPlugin.lastSendTime > allowedTimeout) {
                    VideoVoiceChatPlugin.resetSender();
                    client.field_1724.method_7353(class_2561.method_43470("§cUpload timed out after " + (allowedTimeout / 1000) + "s of silence!"), false);
                }
            }

            // Handle keybindings
            while (guiKey.method_1436()) {
                client.method_1507(new ResolutionScreen());
            }

            long windowHandle = client.method_22683().method_4490();
            // F4 is read once per tick and acts as a modifier: debug presses made without it are
            // still consumed, but they print nothing.
            boolean isF4Down = class_3675.method_15987(windowHandle, GLFW.GLFW_KEY_F4);

            while (debugKey.method_1436()) {
                if (isF4Down) {
                    // Falls back to 0 when no upload is queued, so the progress line reads "0 /
                    // 0".
                    int totalBytes = VideoVoiceChatPlugin.imageToUpload != null ? VideoVoiceChatPlugin.imageToUpload.length : 0;
                    client.field_1724.method_7353(class_2561.method_43470("§e--- VideoHack Debug ---"), false);
                    client.field_1724.method_7353(class_2561.method_43470("§7Is Sending: §f" + VideoVoiceChatPlugin.isSending), false);
                    client.field_1724.method_7353(class_2561.method_43470("§7Progress: §f" + VideoVoiceChatPlugin.uploadOffset + " / " + totalBytes + " bytes"), false);
                    client.field_1724.method_7353(class_2561.method_43470("§7Receive Buffer: §f" + VideoVoiceChatPlugin.getReceiveIndex() + " bytes"), false);
                    client.field_1724.method_7353(class_2561.method_43470("§7Target Res: §f" + ResolutionScreen.currentWidth + "x" + ResolutionScreen.currentHeight), false);
                    client.field_1724.method_7353(class_2561.method_43470("§7Active Texture: §f" + (VideoVoiceChatPlugin.currentDisplayTexture != null ? VideoVoiceChatPlugin.currentDisplayTexture.toString() : "None")), false);
                }
            }

            while (sendKey.method_1436()) {
                if (VideoVoiceChatPlugin.isSending) {
                    // The continue still consumes the press, so a blocked press is not retried on
                    // the next tick.
                    client.field_1724.method_7353(class_2561.method_43470("§cAlready sending image! Speak to continue transmitting."), false);
                    continue;
                }

                byte[] data = ImageUtils.getLastScreenshotBytes();
                if (data == null || data.length == 0) {
                    client.field_1724.method_7353(class_2561.method_43470("§cNo valid screenshot found! Take a screenshot with F2 first."), false);
                    continue;
                }

                // Keeps the image below the receiver's 1024*1024-byte buffer, which only accepts a
                // chunk while the total stays under that size.
                if (data.length >= 1000000) {
                    client.field_1724.method_7353(class_2561.method_43470("§cScreenshot file exceeds 1 MB limit."), false);
                    continue;
                }

                // This resets the offset and starts the silence timer; the data is actually sent
                // only when the mic produces frames.
                VideoVoiceChatPlugin.startUpload(data);
                client.field_1724.method_7353(class_2561.method_43470("§aImage queued (" + data.length + " bytes at " + ResolutionScreen.currentWidth + "x" + ResolutionScreen.currentHeight + ")! Hold Push-to-Talk or speak into your mic NOW."), false);
            }
        });

        // Render mic status, received image and upload progress on the HUD
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            // The HUD callback gets no client argument, so it fetches the shared instance itself.
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null) return;

            // Render downloaded image
            if (VideoVoiceChatPlugin.currentDisplayTexture != null) {
                // The image is always drawn as a 200x150 area at (10,10), whatever size the
                // received image has.
                drawContext.method_25290(VideoVoiceChatPlugin.currentDisplayTexture, 10, 10, 0, 0, 200, 150, 200, 150);
            }

            // Simple voice level/packet activity indicator
            long timeDelta = System.currentTimeMillis() - VideoVoiceChatPlugin.lastMicPacketTime;
            // The label counts as active if a local mic frame was seen within the last 300 ms,
            // which keeps it steady across the short gaps between frames.
            boolean isMicActive = timeDelta < 300;
            String micStatus = isMicActive ? "§a● MIC ACTIVE" : "§7○ MIC SILENT";
            drawContext.method_51433(client.field_1772, micStatus, 10, 165, 0xFFFFFF, true);

            // Upload Progress Bar
            if (VideoVoiceChatPlugin.isSending && VideoVoiceChatPlugin.imageToUpload != null && VideoVoiceChatPlugin.imageToUpload.length > 0) {
                // For example, an offset of 30000 in a 120000-byte image gives 0.25, which fills
                // 25 of the 100 pixels and shows "Uploading: 25%".
                float progress = (float) VideoVoiceChatPlugin.uploadOffset / VideoVoiceChatPlugin.imageToUpload.length;
                int barWidth = 100;
                int filledWidth = (int) (barWidth * progress);

                drawContext.method_25294(10, 180, 10 + barWidth, 188, 0x80000000); // Semi-transparent dark background
                drawContext.method_25294(10, 180, 10 + filledWidth, 188, 0xFF00FF00); // Solid green progress bar

                String progressText = String.format("§aUploading: %d%%", (int) (progress * 100));
                drawContext.method_51433(client.field_1772, progressText, 115, 180, 0xFFFFFF, true);
            }
        });
    }

    /**
     * For example, 150000 bytes gives 150000/20000 = 7, so 5000 + 7000 = 12000 ms.
     */
    private static long getDynamicTimeoutMs(int fileSizeBytes) {
        // Calculate timeout: 5 seconds base + 1 second for every 20000 bytes of image data
        long baseTimeoutMs = 5000;
        // Integer division comes before the multiplication, so each full 20000-byte block adds a
        // whole second and any remainder adds nothing (19999 bytes adds 0 ms).
        long extraTimeoutMs = fileSizeBytes / 20000 * 1000;
        long finalTimeout = baseTimeoutMs + extraTimeoutMs;
        // Cap it at 60 seconds (1 minute)
        return Math.min(60000, finalTimeout);
    }
}
