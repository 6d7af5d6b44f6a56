// Stand-in for the voice chat's sound packet.
package de.maxhenkel.voicechat.api.packets;

public interface SoundPacket {
    byte[] getOpusEncodedData();
}
