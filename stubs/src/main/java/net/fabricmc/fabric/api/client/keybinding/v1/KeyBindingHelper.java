// Stand-in for Fabric's key binding registry.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final List<class_304> keys = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 key) {
        // Duplicates are accepted here; Fabric throws.
        keys.add(key);
        return key;
    }
}
