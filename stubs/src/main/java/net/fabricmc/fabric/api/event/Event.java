// Stand-in for Fabric's event: the handlers registered, in order, for the stand-in game to call.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    public final List<T> handlers = new ArrayList<>();

    public void register(T handler) {
        handlers.add(handler);
    }
}
