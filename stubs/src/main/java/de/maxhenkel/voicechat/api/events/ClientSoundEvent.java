// Stand-in for the voice chat's event for a microphone frame about to be sent.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatClientApi;

public class ClientSoundEvent {
    private final VoicechatClientApi voicechat;
    private short[] rawAudio;

    public ClientSoundEvent(VoicechatClientApi voicechat, short[] rawAudio) {
        this.voicechat = voicechat;
        this.rawAudio = rawAudio;
    }

    public VoicechatClientApi getVoicechat() {
        return voicechat;
    }

    public short[] getRawAudio() {
        return rawAudio;
    }

    public void setRawAudio(short[] rawAudio) {
        this.rawAudio = rawAudio;
    }
}
