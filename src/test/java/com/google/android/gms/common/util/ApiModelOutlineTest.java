/*
 * Calls each helper overload under Robolectric's Android classes and asserts on what comes back.
 * The results are media and metrics builders, a crypto pattern, a class loader and a consumer
 * call.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.metrics.TrackChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalvik.system.DelegateLastClassLoader;

/** Each helper builds or calls its platform type. */
@RunWith(RobolectricTestRunner.class)
public class ApiModelOutlineTest {
    @Test
    public void eachHelperBuildsOrCallsItsPlatformType() {
        // Each result is built and read back, so the assertion fails if the value passed in is
        // lost on the way.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, zzb$$ExternalSyntheticApiModelOutline0.m(AudioManager.AUDIOFOCUS_GAIN).build().getFocusGain());
        MediaCodec.CryptoInfo.Pattern pattern = zzb$$ExternalSyntheticApiModelOutline0.m(1, 9);
        assertEquals(1, pattern.getEncryptBlocks());
        assertEquals(9, pattern.getSkipBlocks());
        assertEquals(List.of("media"), zzb$$ExternalSyntheticApiModelOutline0.m(List.of("media"), true).build().getPreferredFeatures());
        assertEquals(2, zzb$$ExternalSyntheticApiModelOutline0.m().setErrorCode(2).setException(new Exception()).build().getErrorCode());
        assertEquals("p", zzb$$ExternalSyntheticApiModelOutline0.m_3().setPlayerName("p").build().getPlayerName());
        assertEquals(TrackChangeEvent.TRACK_TYPE_AUDIO, zzb$$ExternalSyntheticApiModelOutline0.m_4(TrackChangeEvent.TRACK_TYPE_AUDIO).build().getTrackType());
        ClassLoader parent = getClass().getClassLoader();
        // The jar path need not exist; only the parent that was passed in is asserted.
        DelegateLastClassLoader loader = zzb$$ExternalSyntheticApiModelOutline0.m("/nonexistent.jar", parent);
        assertEquals(parent, loader.getParent());
        List<Object> accepted = new ArrayList<>();
        // The method reference collects whatever reaches accept, so the test can check that "x"
        // got through.
        zzb$$ExternalSyntheticApiModelOutline0.m(accepted::add, "x");
        assertTrue(accepted.contains("x"));
    }
}
