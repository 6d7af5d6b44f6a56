// Stand-in for the voice chat's event for an incoming sound packet; a cancelled one is not played.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.packets.SoundPacket;

public class SoundPacketEvent {
    private final SoundPacket packet;
    private boolean cancelled;

    public SoundPacketEvent(SoundPacket packet) {
        this.packet = packet;
    }

    public SoundPacket getPacket() {
        return packet;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
