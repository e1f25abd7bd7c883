/* Stand-in for the Agora RTC engine (io.agora.rtc), which no registry serves: no audio is sent or received; see RtcEngine for what the engine keeps and reports. */
package io.agora.rtc;

/**
 * Engine callbacks that do nothing until overridden; RemoteAudioStats and RemoteVideoStats hold no
 * fields here, unlike Agora's, which carry a uid and stream figures.
 */
public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RtcStats {
        public int lastmileDelay;
    }

    public static class RemoteAudioStats {
    }

    public static class RemoteVideoStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onRequestToken() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingFinished() {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState,
                                             int elapseSinceLastState) {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }
}
