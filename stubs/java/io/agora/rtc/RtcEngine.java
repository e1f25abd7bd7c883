/*
 * Stand-in for the Agora RTC engine (io.agora.rtc), which no registry serves: no audio is sent or received.
 * The engine keeps the channel, client role and audio switches it is given, and reports joining, leaving
 * and role changes to its event handler on the main thread, after the call returns, as the real engine
 * reports them. getCurrentChannel, getClientRole, the is… getters and loseConnection are the stand-in's own, for tests.
 * With enableAudioVolumeIndication on, it reports who speaks every interval, as the real engine does: once for
 * the local user (uid 0) and once for the remote speakers; a user speaks while publishing (a broadcaster with
 * local audio on and not muted), and the engines of one process in the same channel hear each other.
 * Audio mixing decodes nothing: a file plays for its length (a WAV file's from its header, any other file's at
 * 128 kbps), paused time not counted, cycle times (-1: until stopped), then onAudioMixingFinished is reported.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** null when in no channel. */
    private String channel;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private static final Set<RtcEngine> engines = new HashSet<>();
    private int uid;
    private int volumeInterval;
    /** changes on each join, leave and start of the reports: a report loop of an older one stops */
    private int volumeTicket;
    /** the media relay running, null when none */
    private ChannelMediaRelayConfiguration relay;
    /** the file mixed in, null when none */
    private String mixingFile;
    /** ms of the mixing still to play, -1 without end; counted from mixingSince while not paused */
    private long mixingLeft;
    private long mixingSince;
    private boolean mixingPaused;
    /** changes on each start, pause, resume and stop of the mixing: a pending finish of an older one is dropped */
    private int mixingTicket;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /** In a channel, a change is reported by onClientRoleChanged. */
    public synchronized int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        int old = this.role;
        this.role = role;
        if (channel != null && old != role) {
            main.post(() -> handler.onClientRoleChanged(old, role));
        }
        return 0;
    }

    /** uid 0 lets the engine pick one; joining a second channel without leaving the first is refused. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid,
                                        ChannelMediaOptions options) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        long start = SystemClock.elapsedRealtime();
        int joined = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        this.uid = joined;
        synchronized (engines) {
            engines.add(this);
        }
        volumeTicket++;
        if (volumeInterval > 0) {
            reportVolumes(volumeTicket);
        }
        main.post(() -> handler.onJoinChannelSuccess(channelName, joined,
                (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    /** The stand-in's own, for tests: the network drops; the engine tries to reconnect and gives up, as the real one reports it. */
    public synchronized void loseConnection() {
        if (channel == null) {
            return;
        }
        main.post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_RECONNECTING,
                Constants.CONNECTION_CHANGED_INTERRUPTED));
        main.post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_FAILED,
                Constants.CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT));
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        relay = null;
        stopAudioMixing();
        mutedRemoteUids.clear();
        synchronized (engines) {
            engines.remove(this);
        }
        volumeTicket++;
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(uid);
        } else {
            mutedRemoteUids.remove(uid);
        }
        return 0;
    }

    /** interval in ms, 0 or less turns the reports off. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        boolean off = volumeInterval <= 0;
        volumeInterval = interval;
        if (off && interval > 0 && channel != null) {
            reportVolumes(++volumeTicket);
        }
        return 0;
    }

    private synchronized boolean speaking() {
        return channel != null && role == Constants.CLIENT_ROLE_BROADCASTER && localAudioEnabled && !localAudioMuted;
    }

    /** Every interval while in the channel and the reports are on. */
    private void reportVolumes(int ticket) {
        main.postDelayed(() -> {
            String joined;
            synchronized (this) {
                joined = channel;
                if (ticket != volumeTicket || volumeInterval <= 0) {
                    return;
                }
            }
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.volume = speaking() ? 255 : 0;
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
            java.util.List<IRtcEngineEventHandler.AudioVolumeInfo> remote = new java.util.ArrayList<>();
            java.util.List<RtcEngine> others;
            synchronized (engines) {
                others = new java.util.ArrayList<>(engines);
            }
            for (RtcEngine other : others) {
                if (other != this && other.speaking() && joined.equals(other.getCurrentChannel())
                        && !isRemoteAudioMuted(other.uid)) {
                    IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                    info.uid = other.uid;
                    info.volume = 255;
                    remote.add(info);
                }
            }
            handler.onAudioVolumeIndication(remote.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]),
                    remote.isEmpty() ? 0 : 255);
            reportVolumes(ticket);
        }, volumeInterval);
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

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    /** The file must be readable; cycle is how many times it plays, -1 for ever. */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        long length = filePath == null ? -1 : mixingLength(new File(filePath));
        if (length <= 0 || cycle == 0 || cycle < -1) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingFile = filePath;
        mixingPaused = false;
        mixingLeft = cycle == -1 ? -1 : length * cycle;
        mixingSince = SystemClock.elapsedRealtime();
        finishMixing(++mixingTicket);
        return 0;
    }

    /** ms of audio in the file, -1 when it cannot be read */
    private static long mixingLength(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[32];
            if (in.read(header) == 32 && new String(header, 0, 4, "US-ASCII").equals("RIFF")) {
                long byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16
                        | (long) (header[31] & 0xff) << 24;
                return byteRate > 0 ? (in.length() - 44) * 1000 / byteRate : -1;
            }
            return in.length() * 8 / 128;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    private void finishMixing(int ticket) {
        if (mixingLeft < 0) {
            return;
        }
        main.postDelayed(() -> {
            synchronized (this) {
                if (ticket != mixingTicket) {
                    return;
                }
                mixingFile = null;
                mixingTicket++;
            }
            handler.onAudioMixingFinished();
        }, mixingLeft);
    }

    public synchronized int pauseAudioMixing() {
        if (mixingFile == null || mixingPaused) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingPaused = true;
        mixingTicket++;
        if (mixingLeft >= 0) {
            mixingLeft = Math.max(0, mixingLeft - (SystemClock.elapsedRealtime() - mixingSince));
        }
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingFile == null || !mixingPaused) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingPaused = false;
        mixingSince = SystemClock.elapsedRealtime();
        finishMixing(++mixingTicket);
        return 0;
    }

    public synchronized int stopAudioMixing() {
        mixingFile = null;
        mixingTicket++;
        return 0;
    }

    /** Stand-in only: the file being mixed in (paused or not), null when none. */
    public synchronized String getAudioMixingFile() {
        return mixingFile;
    }

    /** Stand-in only: true while the mixing is paused. */
    public synchronized boolean isAudioMixingPaused() {
        return mixingFile != null && mixingPaused;
    }

    /** Stand-in only: the channel joined and not left, or null. */
    public synchronized String getCurrentChannel() {
        return channel;
    }

    /** Stand-in only: Constants.CLIENT_ROLE_BROADCASTER or CLIENT_ROLE_AUDIENCE (the default). */
    public synchronized int getClientRole() {
        return role;
    }

    /** Stand-in only: false after enableLocalAudio(false). */
    public synchronized boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    /** Stand-in only: true after muteLocalAudioStream(true). */
    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** Stand-in only: whether uid's audio is muted, by muteAllRemoteAudioStreams or muteRemoteAudioStream. */
    public synchronized boolean isRemoteAudioMuted(int uid) {
        return allRemoteAudioMuted || mutedRemoteUids.contains(uid);
    }

    /** In a channel as a broadcaster, to at least one other channel: reported connecting, then running. */
    public synchronized int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (channel == null || role != Constants.CLIENT_ROLE_BROADCASTER || configuration == null
                || configuration.getDestChannelMediaInfos().isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        relay = configuration;
        main.post(() -> handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_CONNECTING, 0));
        main.post(() -> handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, 0));
        return 0;
    }

    public synchronized int stopChannelMediaRelay() {
        if (relay == null) {
            return 0;
        }
        relay = null;
        main.post(() -> handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_IDLE, 0));
        return 0;
    }

    /** Stand-in only: the media relay running, null when none. */
    public synchronized ChannelMediaRelayConfiguration getChannelMediaRelay() {
        return relay;
    }
}
