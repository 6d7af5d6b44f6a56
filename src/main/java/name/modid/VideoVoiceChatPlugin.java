package name.modid;

import de.maxhenkel.voicechat.api.VoicechatClientApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.SoundPacketEvent;
import de.maxhenkel.voicechat.api.packets.SoundPacket;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Carries image bytes inside outgoing mic audio and picks them back out of incoming packets.
 * Packets without the header pass through as normal speech.
 */
public class VideoVoiceChatPlugin implements VoicechatPlugin {
    // 3-byte header magic marking packets that carry image data instead of speech
    private static final byte[] MAGIC_HEADER = new byte[]{(byte) 0xFF, (byte) 0xAA, (byte) 0xBB};

    // SENDER STATE
    public static boolean isSending = false;
    public static byte[] imageToUpload = null;
    public static int uploadOffset = 0;
    public static long lastSendTime = 0;
    public static long lastMicPacketTime = 0;

    // RECEIVER STATE
    private static final byte[] receiveBuffer = new byte[1024 * 1024];
    private static int receiveIndex = 0;
    public static class_2960 currentDisplayTexture = null;

    private static VoicechatClientApi clientApi;

    @Override
    public String getPluginId() {
        return "videohack";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientSoundEvent.class, this::onClientSound);
        registration.registerEvent(SoundPacketEvent.class, this::onIncomingSound);
        System.out.println("[VideoHack] Plugin successfully registered with Simple Voice Chat API!");
    }

    public static void startUpload(byte[] imageBytes) {
        imageToUpload = imageBytes;
        uploadOffset = 0;
        lastSendTime = System.currentTimeMillis();
        isSending = true;
    }

    public static void resetSender() {
        isSending = false;
        uploadOffset = 0;
        imageToUpload = null;
    }

    public static int getReceiveIndex() {
        return receiveIndex;
    }

    public static VoicechatClientApi getClientApi() {
        return clientApi;
    }

    private void onClientSound(ClientSoundEvent event) {
        clientApi = event.getVoicechat();
        // Updated on every mic packet, even when not uploading, because the HUD indicator reads
        // it.
        lastMicPacketTime = System.currentTimeMillis();

        // Read once: the tick thread may clear imageToUpload on a timeout while this runs.
        byte[] image = imageToUpload;
        if (!isSending || image == null) {
            return;
        }

        // Refresh the timeout while uploading
        lastSendTime = System.currentTimeMillis();

        short[] originalAudio = event.getRawAudio();
        // Falls back to 960 samples when the frame is missing or empty. Example: 960 shorts give
        // 1,920 bytes, 1,917 of them image data after the header, so a 500,000-byte image takes
        // 261 packets.
        int expectedShorts = (originalAudio != null && originalAudio.length > 0) ? originalAudio.length : 960;
        int maxByteCapacity = expectedShorts * 2; // Shorts are 16-bit (2 bytes)

        int bytesRemaining = image.length - uploadOffset;
        int maxDataPayload = maxByteCapacity - MAGIC_HEADER.length;
        int bytesToWrite = Math.min(maxDataPayload, bytesRemaining);

        // Reached on the first packet after the last chunk. That packet's audio is left as it was.
        if (bytesToWrite <= 0) {
            resetSender();
            System.out.println("[VideoHack] Finished uploading image!");

            // Play a completion sound to the sender
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                // Handed to the client's executor rather than played from inside the voice chat
                // event.
                client.execute(() -> {
                    client.field_1724.method_5783(class_3417.field_14627, 1.0f, 1.0f);
                });
            }
            return;
        }

        // Sized to the full frame, so the final chunk is padded with zeros. Capacity is always
        // even, so bytesToShorts loses no byte.
        byte[] payload = new byte[maxByteCapacity];
        System.arraycopy(MAGIC_HEADER, 0, payload, 0, MAGIC_HEADER.length);
        System.arraycopy(image, uploadOffset, payload, MAGIC_HEADER.length, bytesToWrite);

        event.setRawAudio(bytesToShorts(payload));
        // Advanced only after the audio has been replaced.
        uploadOffset += bytesToWrite;
    }

    private void onIncomingSound(SoundPacketEvent event) {
        if (!(event.getPacket() instanceof SoundPacket)) {
            return;
        }

        SoundPacket packet = (SoundPacket) event.getPacket();
        byte[] data = packet.getOpusEncodedData();

        if (data == null || data.length < MAGIC_HEADER.length) {
            return;
        }

        // Check if the packet starts with the magic header
        boolean hasMagic = true;
        for (int i = 0; i < MAGIC_HEADER.length; i++) {
            if (data[i] != MAGIC_HEADER[i]) {
                hasMagic = false;
                break;
            }
        }

        if (!hasMagic) {
            // Normal speech, let it play as usual
            return;
        }

        // Cancel to prevent Simple Voice Chat from playing this packet as audio
        event.cancel();

        int payloadSize = data.length - MAGIC_HEADER.length;

        // A chunk that starts with the JPEG Start-Of-Image (FF D8) begins a new image, so the
        // start of one that never ended is dropped.
        if (payloadSize > 1 && data[MAGIC_HEADER.length] == (byte) 0xFF && data[MAGIC_HEADER.length + 1] == (byte) 0xD8) {
            receiveIndex = 0;
        }

        // A chunk is appended only if it fits strictly below the buffer end. Otherwise it is
        // dropped.
        if (receiveIndex + payloadSize < receiveBuffer.length) {
            System.arraycopy(data, MAGIC_HEADER.length, receiveBuffer, receiveIndex, payloadSize);
            receiveIndex += payloadSize;
        }

        // Check JPEG End-Of-Image sequence (FF D9) before the zeros that pad the last chunk to a
        // full frame.
        int end = receiveIndex;
        while (end > 0 && receiveBuffer[end - 1] == 0) end--;
        if (end > 100 && receiveBuffer[end - 2] == (byte) 0xFF && receiveBuffer[end - 1] == (byte) 0xD9) {
            rebuildImage();
        }
    }

    private void rebuildImage() {
        // Copies only the filled part of the buffer and hands it to method_4309 on the client
        // executor. The copy and the reset happen here, on the voice thread, so chunks of the next
        // image that arrive before the task runs are kept.
        byte[] received = Arrays.copyOf(receiveBuffer, receiveIndex);
        receiveIndex = 0;
        class_310.method_1551().execute(() -> {
            try {
                class_1011 img = class_1011.method_4309(new ByteArrayInputStream(received));
                class_1043 texture = new class_1043(img);
                // Every image uses the same id, so a new one takes the place of the last one on
                // the HUD.
                class_2960 id = class_2960.method_60655("videohack", "received_video");
                class_310.method_1551().method_1531().method_4616(id, texture);
                currentDisplayTexture = id;
                System.out.println("[VideoHack] Image received and built!");

                // Play download completion sound to confirm to receiver
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null) {
                    client.field_1724.method_5783(class_3417.field_15195, 1.0f, 1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static short[] bytesToShorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        // Little-endian: bytes 0x01, 0x02 become the short 0x0201. An odd trailing byte would be
        // dropped.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }
}
