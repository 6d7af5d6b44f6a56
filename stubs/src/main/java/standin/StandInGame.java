// Stand-in for the game, its mod loader and the voice chat, none of which are served here. It loads
// the entrypoints named in fabric.mod.json, sends each microphone frame back to this same client as
// an incoming packet (no Opus coding: the samples travel as their little-endian bytes), and runs
// the commands typed on standard input, one a line.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.maxhenkel.voicechat.api.VoicechatClientApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.SoundPacketEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import org.lwjgl.glfw.GLFW;

public class StandInGame {
    public static final Map<Class<?>, List<Consumer<Object>>> voiceHandlers = new HashMap<>();
    public static final VoicechatClientApi voiceApi = new VoicechatClientApi() {
    };

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            run(line.trim());
        }
    }

    /** Starts a new game in gameDir and loads the mods into it, dropping what an earlier one registered. */
    public static void start(File gameDir) throws Exception {
        ClientTickEvents.END_CLIENT_TICK.handlers.clear();
        HudRenderCallback.EVENT.handlers.clear();
        KeyBindingHelper.keys.clear();
        class_3675.held.clear();
        voiceHandlers.clear();
        new class_310(gameDir);

        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        // Each entry must be a plain class name string; Fabric also accepts objects naming an
        // adapter, which getAsString rejects here.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("voicechat")) {
            VoicechatPlugin plugin = (VoicechatPlugin) create(name);
            plugin.registerEvents(new EventRegistration() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> void registerEvent(Class<T> eventClass, Consumer<T> handler) {
                    voiceHandlers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add((Consumer<Object>) handler);
                }
            });
            System.out.println("[loader] voice chat plugin " + plugin.getPluginId() + " loaded");
        }
    }

    public static void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        class_310 client = class_310.method_1551();
        switch (words[0]) {
            case "press" -> {
                for (class_304 key : KeyBindingHelper.keys) {
                    if (key.code == keyCode(arg)) key.presses++;
                }
                // Only press and wait run the end-of-tick handlers, once each; the game ticks
                // continuously.
                tick(client);
            }
            case "hold" -> class_3675.held.add(keyCode(arg));
            case "release" -> class_3675.held.remove(keyCode(arg));
            case "click" -> {
                // A button is found by the first label that starts with arg, not by mouse position
                // as in the game; "click 780p" picks the 780p button.
                for (class_4185 button : client.field_1755 == null ? List.<class_4185>of() : client.field_1755.buttons) {
                    if (button.label.startsWith(arg)) {
                        button.action.onPress(button);
                        break;
                    }
                }
            }
            case "speak" -> {
                for (int i = Integer.parseInt(arg); i > 0; i--) speak();
            }
            case "wait" -> {
                Thread.sleep(Long.parseLong(arg));
                tick(client);
            }
            case "draw" -> {
                class_332 context = new class_332();
                // HUD handlers get null as the tick counter, where the game passes a real one.
                for (HudRenderCallback hud : HudRenderCallback.EVENT.handlers) hud.onHudRender(context, null);
                if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 0);
            }
            default -> System.out.println("Unknown command: " + line);
        }
    }

    private static void tick(class_310 client) {
        for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers) handler.onEndTick(client);
    }

    /** One microphone frame of 960 samples, sent and then received by this same client. */
    private static void speak() {
        ClientSoundEvent sent = new ClientSoundEvent(voiceApi, new short[960]);
        fire(sent);
        short[] samples = sent.getRawAudio();
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        SoundPacketEvent received = new SoundPacketEvent(bytes::array);
        fire(received);
        if (!received.isCancelled()) System.out.println("[voice] played " + samples.length + " samples of speech");
    }

    private static void fire(Object event) {
        for (Consumer<Object> handler : voiceHandlers.getOrDefault(event.getClass(), List.of())) handler.accept(event);
    }

    /** Letters and digits are their own GLFW codes; F1 to F12 follow on from GLFW_KEY_F1. */
    private static int keyCode(String key) {
        return key.length() == 1 ? key.charAt(0) : GLFW.GLFW_KEY_F1 + Integer.parseInt(key.substring(1)) - 1;
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
