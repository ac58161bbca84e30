/*
 * Checks MP4 encoding through the Encoder, EncoderPacket and Muxer entry points that the engine
 * calls, against AVC and AAC encoders registered with Robolectric's codec list before each test.
 * Packets come from Encoder.JNIallocateEncoderPacket and are filled through their raw ByteBuffer.
 * The encoders hand their output to the shared muxer in MainActivity.theMediaMuxer, which starts
 * only once every expected track is added and stops only once each is stopped. Because the
 * registered codecs copy bytes unchanged, the written file can be compared byte for byte with the
 * packets that were fed in.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** Encoding to MP4 (Encoder, EncoderPacket, Muxer) as the native engine drives it. */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {

    /** The device's encoders: AVC taking planar YUV420 and AAC (Robolectric's codecs pass data through). */
    @Before
    public void registerEncoders() {
        // The video encoder is registered with one colour format, COLOR_FormatYUV420Planar; the
        // AAC encoder gets none.
        addEncoder("test.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, CodecCapabilities.COLOR_FormatYUV420Planar);
        addEncoder("test.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC);
    }

    /**
     * Builds encoder info with the given MIME type and adds it to Robolectric's codec list for the
     * running test.
     */
    private static void addEncoder(String name, String mime, int... colorFormats) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        CodecCapabilitiesBuilder caps = CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true);
        // Audio codecs have no colour formats, so the list is set only when some are passed.
        if (colorFormats.length > 0) {
            caps.setColorFormats(colorFormats);
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(caps.build()).build());
    }

    /**
     * Makes a packet with 24 bytes of raw capacity and 64 of encoded capacity, fills the raw
     * buffer with one byte value so the output can be traced to its packet, and flips the buffer
     * so position 0 to limit 24 is readable.
     */
    private static EncoderPacket packet(int fill, long tsUsec) {
        EncoderPacket p = Encoder.JNIallocateEncoderPacket(24, 64);
        byte[] raw = new byte[24];
        Arrays.fill(raw, (byte) fill);
        p.m_bytBuffRawData.put(raw).flip();
        p.m_lTsUsec = tsUsec;
        return p;
    }

    @Test
    public void encodesRawFramesIntoMp4() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "movie.mp4");
        // Passing true tells the muxer to expect two tracks, so it waits for both video and audio
        // before starting.
        assertTrue(Encoder.JNIinitMuxer(out.getPath(), true));
        Encoder video = Encoder.JNIgetHwVideoEncoder();
        Encoder audio = Encoder.JNIgetHwAudioEncoder();
        assertTrue(video.JNIinitVideo(600000, 4, 4, 15));
        assertTrue(audio.JNIinitAudio(44100, 64000, 1));

        // Two tracks are expected, so the first video frame cannot be written until audio arrives.
        assertFalse(video.JNIencodeBuffer(packet(1, 0)));
        EncoderPacket a = packet(2, 0);
        // The audio packet is accepted and reports m_iResult 0.
        assertTrue(audio.JNIencodeBuffer(a));
        assertEquals(0, a.m_iResult);
        EncoderPacket v = packet(3, 66666);
        assertTrue(video.JNIencodeBuffer(v));
        // The timestamp given to the video packet comes back unchanged after encoding.
        assertEquals(66666, v.m_lTsUsec);
        // Both tracks are now added, so the shared muxer has started.
        assertTrue(MainActivity.theMediaMuxer.GetMuxerStarted());

        // Stopping video alone leaves the muxer running while audio is open; it stops only after
        // audio is de-initialised too.
        video.JNIdeInit();
        assertTrue(MainActivity.theMediaMuxer.GetMuxerStarted());
        audio.JNIdeInit();
        assertFalse(MainActivity.theMediaMuxer.GetMuxerStarted());
        Encoder.JNIdeInitMuxer();

        // The file holds the audio packet's 24 bytes of 2 followed by the video packet's 24 bytes
        // of 3, 48 bytes in all.
        byte[] written = Files.readAllBytes(out.toPath());
        byte[] expected = new byte[48];
        Arrays.fill(expected, 0, 24, (byte) 2);
        Arrays.fill(expected, 24, 48, (byte) 3);
        assertArrayEquals(expected, written);
    }

    /**
     * Uses Muxer directly to check when it starts and stops for one or two tracks, what the manual
     * StartMuxer and StopMuxer return, and the failing cases.
     */
    @Test
    public void muxerStartsAndStopsWithItsTracks() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gate.mp4");
        Muxer muxer = new Muxer();
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 4, 4);

        // Single track: audio alone starts and stops it, video is never waited for.
        assertTrue(muxer.InitMuxer(out.getPath(), false));
        // A null format is refused with index -1.
        assertEquals(-1, muxer.AddTrack(null));
        int iVideo = muxer.AddVideoTrack(avc);
        assertFalse(muxer.GetMuxerStarted());
        int iAudio = muxer.AddAudioTrack(aac);
        assertTrue(muxer.GetMuxerStarted());
        // A second audio track is refused with -1 while one is already added.
        assertEquals(-1, muxer.AddAudioTrack(aac));
        // An index the muxer never handed out, such as 99, cannot be stopped.
        assertFalse(muxer.StopTrack(99));
        assertTrue(muxer.StopTrack(iAudio));
        assertFalse(muxer.GetMuxerStarted());
        // Video and audio received different track indexes.
        assertNotEquals(iVideo, iAudio);

        // Two tracks: both must be added to start, both stopped to stop.
        assertTrue(muxer.InitMuxer(out.getPath(), true));
        iAudio = muxer.AddAudioTrack(aac);
        assertFalse(muxer.GetMuxerStarted());
        iVideo = muxer.AddVideoTrack(avc);
        assertTrue(muxer.GetMuxerStarted());
        assertTrue(muxer.StopTrack(iAudio));
        assertTrue(muxer.GetMuxerStarted());
        assertTrue(muxer.StopTrack(iVideo));
        assertFalse(muxer.GetMuxerStarted());

        // Started and stopped by hand, each call says whether it worked.
        assertTrue(muxer.InitMuxer(out.getPath(), true));
        muxer.AddAudioTrack(aac);
        assertTrue(muxer.StartMuxer());
        // Starting a muxer that is already running returns false; stopping twice fails the same
        // way.
        assertFalse(muxer.StartMuxer());
        assertTrue(muxer.StopMuxer());
        assertFalse(muxer.StopMuxer());
        // DeInit releases a muxer that never started, so there is none left to start.
        assertTrue(muxer.InitMuxer(out.getPath(), true));
        muxer.DeInitMuxer();
        assertFalse(muxer.StartMuxer());
        // A null output path makes initialisation fail.
        assertFalse(muxer.InitMuxer(null, true));
    }

    @Test
    public void packetsAreAllocatedOnlyWithBothBuffers() {
        // Allocation returns null when either capacity is not positive: 0 raw bytes here, -1
        // encoded bytes on the next line.
        assertNull(Encoder.JNIallocateEncoderPacket(0, 16));
        assertNull(Encoder.JNIallocateEncoderPacket(16, -1));
        EncoderPacket p = Encoder.JNIallocateEncoderPacket(16, 8);
        assertEquals(16, p.m_bytBuffRawData.capacity());
        assertEquals(8, p.m_bytBuffEncodedData.capacity());
        // Sets stale values so the next check can show that readyForEncodedData resets m_iResult
        // to -1 and m_bIsEos to false before it answers true.
        p.m_iResult = 0;
        p.m_bIsEos = true;
        assertTrue(p.readyForEncodedData());
        assertEquals(-1, p.m_iResult);
        assertFalse(p.m_bIsEos);

        // After an explicit free the packet reports no buffers, is not ready for output, and the
        // video encoder refuses it.
        p.JNIexplicitlyFree();
        assertFalse(p.m_bBuffersAreAllocated);
        assertFalse(p.readyForEncodedData());
        assertFalse(Encoder.JNIgetHwVideoEncoder().JNIencodeBuffer(p));
    }
}
