/*
 * Static helpers that turn audio constants and AudioManager state into readable log text. The
 * three toString methods map known platform constants to their names and fall back to a label that
 * carries the raw number, so unknown values are still logged. The two state methods read the mode,
 * the speakerphone flag and the stream volumes at the moment of the call. logAudioState writes
 * only to the local log, while reportPlayOutAudioState passes its line to reportAndLogout2 at INFO
 * level with the LM_ADM module tag.
 */
package com.baijiayun.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.baijiayun.utils.LogUtil;

import org.brtc.webrtc.sdk.BRTCUtils;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogModuleTag;

/** Names and state dumps for the audio device logs. */
final class WebRtcAudioUtils {

    /**
     * Gives the calling thread in the form @[name=..., id=...], which tells the audio threads
     * apart in the logs.
     */
    static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    static String audioSourceToString(int source) {
        switch (source) {
            case MediaRecorder.AudioSource.DEFAULT:
                return "DEFAULT";
            case MediaRecorder.AudioSource.MIC:
                return "MIC";
            case MediaRecorder.AudioSource.CAMCORDER:
                return "CAMCORDER";
            case MediaRecorder.AudioSource.VOICE_RECOGNITION:
                return "VOICE_RECOGNITION";
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                return "VOICE_COMMUNICATION";
            case MediaRecorder.AudioSource.UNPROCESSED:
                return "UNPROCESSED";
            case MediaRecorder.AudioSource.VOICE_PERFORMANCE:
                return "VOICE_PERFORMANCE";
            default:
                // Unlisted sources keep their number, for example SOURCE(42), rather than being
                // dropped.
                return "SOURCE(" + source + ")";
        }
    }

    /**
     * Only the listed device types get names; any other type, HDMI for example, is logged as
     * TYPE_UNKNOWN with its number.
     */
    static String deviceTypeToString(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "TYPE_BUILTIN_EARPIECE";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "TYPE_BUILTIN_SPEAKER";
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "TYPE_BUILTIN_MIC";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "TYPE_WIRED_HEADSET";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "TYPE_WIRED_HEADPHONES";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "TYPE_BLUETOOTH_SCO";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "TYPE_BLUETOOTH_A2DP";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "TYPE_USB_HEADSET";
            default:
                return "TYPE_UNKNOWN(" + type + ")";
        }
    }

    /**
     * Maps AudioAttributes.USAGE_* values, such as the usage passed to onWebRtcAudioTrackCreated,
     * to names; any unlisted usage becomes USAGE(n).
     */
    static String usageToString(int usage) {
        switch (usage) {
            case AudioAttributes.USAGE_UNKNOWN:
                return "USAGE_UNKNOWN";
            case AudioAttributes.USAGE_MEDIA:
                return "USAGE_MEDIA";
            case AudioAttributes.USAGE_VOICE_COMMUNICATION:
                return "USAGE_VOICE_COMMUNICATION";
            case AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING:
                return "USAGE_VOICE_COMMUNICATION_SIGNALLING";
            case AudioAttributes.USAGE_ALARM:
                return "USAGE_ALARM";
            case AudioAttributes.USAGE_NOTIFICATION:
                return "USAGE_NOTIFICATION";
            case AudioAttributes.USAGE_GAME:
                return "USAGE_GAME";
            default:
                return "USAGE(" + usage + ")";
        }
    }

    /** The context may be null: only the AudioManager is read. */
    static void logAudioState(String tag, Context context, AudioManager audioManager) {
        // Builds a single line so the whole state is captured together; each value is read from
        // AudioManager while the line is built.
        LogUtil.d(tag, "Audio state: mode=" + audioManager.getMode()
                + ", speakerphone=" + audioManager.isSpeakerphoneOn()
                + ", micMute=" + audioManager.isMicrophoneMute()
                + ", musicActive=" + audioManager.isMusicActive()
                + ", voiceCallVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                + ", musicVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    static void reportPlayOutAudioState(String tag, AudioManager audioManager) {
        // Unlike logAudioState, this line also gives each stream's maximum as volume/max, and it
        // leaves out mic mute and music activity.
        BRTCUtils.reportAndLogout2(tag, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "Playout state: mode="
                + audioManager.getMode() + ", speakerphone=" + audioManager.isSpeakerphoneOn()
                + ", voiceCallVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                + "/" + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
                + ", musicVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + "/" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * A private constructor, because the class only holds static methods and is never
     * instantiated.
     */
    private WebRtcAudioUtils() {
    }
}
