// Stand-in for the voice chat's client API; the mod calls none of its members.
package de.maxhenkel.voicechat.api;

public interface VoicechatClientApi {
}
