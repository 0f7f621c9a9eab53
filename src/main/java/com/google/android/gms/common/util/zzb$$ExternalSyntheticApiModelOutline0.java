/*
 * Static one-line wrappers around Android platform constructors for audio focus requests, codec
 * crypto patterns, media route discovery and playback metrics builders, plus a delegate-last class
 * loader and a consumer call; the class keeps no state, so the calls need no order.
 */
package com.google.android.gms.common.util;

import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.media.RouteDiscoveryPreference;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;
import java.util.function.Consumer;

public final class zzb$$ExternalSyntheticApiModelOutline0 {
    /**
     * The builder starts with focusGain as its requested focus type; any other request settings go
     * on the returned builder before build.
     */
    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Both counts pass straight through; for example 1 and 9 describe one encrypted block followed
     * by nine clear blocks, repeated.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    /**
     * activeScan tells the platform whether discovery for these features should scan actively.
     */
    public static RouteDiscoveryPreference.Builder m(List preferredFeatures, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, activeScan);
    }

    public static PlaybackErrorEvent.Builder m() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder m_3() {
        return new PlaybackMetrics.Builder();
    }

    public static TrackChangeEvent.Builder m_4(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    public static void m_5() {
    }

    public static void m$1() {
    }

    /**
     * The returned loader looks up classes in dexPath before asking parent, the reverse of the
     * usual parent-first order.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void m(Consumer consumer, Object value) {
        // value reaches the consumer unchanged; a null consumer throws NullPointerException on
        // this line.
        consumer.accept(value);
    }
}
