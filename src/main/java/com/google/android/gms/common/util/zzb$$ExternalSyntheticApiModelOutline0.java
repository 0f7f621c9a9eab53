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

/**
 * Every method constructs or calls a platform type added in a later API level, so callers must
 * check the device level first. For example, PlaybackErrorEvent needs level 31.
 */
public final class zzb$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder m(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    public static MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static RouteDiscoveryPreference.Builder m(List list, boolean z) {
        return new RouteDiscoveryPreference.Builder(list, z);
    }

    public static PlaybackErrorEvent.Builder m() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder m_3() {
        return new PlaybackMetrics.Builder();
    }

    public static TrackChangeEvent.Builder m_4(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    public static void m_5() {
    }

    public static void m$1() {
    }

    /**
     * The returned loader looks up classes in str before asking classLoader, the reverse of the
     * usual parent-first order.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void m(Consumer consumer, Object obj) {
        consumer.accept(obj);
    }
}
