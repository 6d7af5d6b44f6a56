// Stand-in for the game's client player: chat lines and sounds are printed.
package net.minecraft;

public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        // overlay is ignored; the game uses the action bar.
        System.out.println("[chat] " + message);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.id());
    }
}
