/*
 * Robolectric tests of AudioInterface's static calls: one plays 16-bit stereo at 44100 Hz, checks
 * positions and play states, and drives marker and periodic events through to the engine's
 * callbacks; the other checks that bad settings are refused and that calls without a track fail or
 * give idle values.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Audio playback (AudioInterface) and its position callbacks into the native engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioInterfaceTest {

    private static final int STEREO = AudioFormat.CHANNEL_OUT_STEREO;
    private static final int PCM16 = AudioFormat.ENCODING_PCM_16BIT;

    /** Sends an AudioTrack event as the platform's native side does; returns what the engine printed. */
    private static String fire(int event) throws Exception {
        // The track is private to AudioInterface, so reflection reads it; postEventFromNative
        // finds its track through the weak reference, so it must wrap this live object.
        AudioTrack track = ReflectionHelpers.getStaticField(AudioInterface.class, "m_AudioPlayer");
        return Launch.err(() -> {
            ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, event),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                    ClassParameter.from(Object.class, null));
            // Idling the looper lets the track's handler deliver the event to its listener before
            // the output is captured.
            Launch.idle();
        });
    }

    @Test
    public void playsAndReportsPositionsToTheEngine() throws Exception {
        // Without the library loaded, the native callbacks fired below would have nothing to call.
        Class.forName(TrakAxBridge.class.getName()); // loads the engine library, as the app does first
        AudioInterface.constructAudioInterface();
        int min = AudioInterface.getMinBufferSize(44100, STEREO, PCM16);
        assertTrue(min > 0);
        // A buffer of exactly the minimum size is enough; one less fails in the next test.
        assertTrue(AudioInterface.createAudioInterface(44100, STEREO, PCM16, min));
        assertTrue(AudioInterface.playAudio());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioInterface.getPlayState());

        // 100 ms of 16-bit stereo at 44100 Hz is 4410 frames of 4 bytes.
        assertEquals(17640, AudioInterface.writeByteData(new byte[17640], 0, 17640));
        assertEquals(4410, AudioInterface.getPlaybackPositionFrames());
        // 4410 frames / 44100 Hz = 0.1 s, reported as 100 ms.
        assertEquals(100, AudioInterface.getPlaybackPositionMs());
        assertTrue(AudioInterface.pauseAudio());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, AudioInterface.getPlayState());

        // The marker is set at 4410, the position already played; fire then sends the event the
        // engine reports as NativeOnMarkerReached.
        assertTrue(AudioInterface.setNotificationMarkerPosition(4410));
        assertTrue(fire(3).contains("NativeOnMarkerReached()"));
        assertTrue(AudioInterface.setPositionNotificationPeriodMs(50));
        // 2205 frames at 44100 Hz is the same 50 ms period as the line above, given in frames
        // instead.
        assertTrue(AudioInterface.setPositionNotificationPeriodFrames(2205));
        assertTrue(fire(4).contains("NativeOnPeriodicNotification()"));

        AudioInterface.flushAudioInterface();
        assertTrue(AudioInterface.stopAudio(false));
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioInterface.getPlayState());
        assertTrue(AudioInterface.playAudio());
        assertTrue(AudioInterface.stopAudio(true));
        AudioInterface.resetAudioInterface();
        AudioInterface.destroyAudioInterface();
    }

    @Test
    public void badSettingsAndMissingTrackFail() {
        AudioInterface.constructAudioInterface();
        // A zero rate, a 5.1 layout and float samples each give 0, the refused value.
        assertEquals(0, AudioInterface.getMinBufferSize(0, STEREO, PCM16));
        assertEquals(0, AudioInterface.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_5POINT1, PCM16));
        assertEquals(0, AudioInterface.getMinBufferSize(44100, STEREO, AudioFormat.ENCODING_PCM_FLOAT));
        int min = AudioInterface.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
        assertFalse(AudioInterface.createAudioInterface(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, min - 1));
        // A negative rate fails even with a 1 MiB buffer, so buffer size alone can't make creation
        // pass.
        assertFalse(AudioInterface.createAudioInterface(-1, STEREO, PCM16, 1 << 20));

        // No track: every call fails or reports the idle values.
        assertFalse(AudioInterface.playAudio());
        assertFalse(AudioInterface.pauseAudio());
        assertFalse(AudioInterface.stopAudio(true));
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioInterface.getPlayState());
        assertEquals(0, AudioInterface.getPlaybackPositionFrames());
        assertEquals(0, AudioInterface.getPlaybackPositionMs());
        assertEquals(-1, AudioInterface.writeByteData(new byte[4], 0, 4));
        assertEquals(-1, AudioInterface.writeByteData(null, 0, 4));
        assertEquals(-1, AudioInterface.writeShortData(new short[4], 0, 4));
        assertFalse(AudioInterface.setNotificationMarkerPosition(1));
        assertFalse(AudioInterface.setPositionNotificationPeriodMs(1));
        assertFalse(AudioInterface.setPositionNotificationPeriodFrames(1));

        assertTrue(AudioInterface.createAudioInterface(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, min));
        // Offset 3 with size 4 runs past the 4-byte array, so the write fails even with a track.
        assertEquals(-1, AudioInterface.writeByteData(new byte[4], 3, 4));
        AudioInterface.destroyAudioInterface();
    }
}
