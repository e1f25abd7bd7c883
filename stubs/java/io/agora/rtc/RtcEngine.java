/* Stand-in for the Agora RTC engine (io.agora.rtc), which no registry serves: no audio is sent or received; calls do nothing and report success. */
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.models.ChannelMediaOptions;

public class RtcEngine {
    private RtcEngine() {
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine();
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid,
                           ChannelMediaOptions options) {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setAudioEffectPreset(int preset) {
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }
}
