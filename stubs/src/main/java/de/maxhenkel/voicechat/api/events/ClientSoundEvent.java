// Stand-in for the voice chat's event for a microphone frame about to be sent.
package de.maxhenkel.voicechat.api.events;

public class ClientSoundEvent {
    private short[] rawAudio;

    public ClientSoundEvent(short[] rawAudio) {
        this.rawAudio = rawAudio;
    }

    public short[] getRawAudio() {
        return rawAudio;
    }

    public void setRawAudio(short[] rawAudio) {
        this.rawAudio = rawAudio;
    }
}
