/* Stand-in for the Agora RTC engine (io.agora.rtc), which no registry serves: no audio is sent or received; see RtcEngine for what the engine keeps and reports. */
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean autoSubscribeAudio = true;
}
