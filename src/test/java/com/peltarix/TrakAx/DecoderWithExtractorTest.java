package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Decoding (DecoderWithExtractor + MediaDecoder) through the calls the native engine makes. */
@RunWith(RobolectricTestRunner.class)
public class DecoderWithExtractorTest {

    @After
    public void resetSources() {
        DataSource.reset();
    }

    /** A file whose contents the host's extractor reports as one AAC track of the given samples. */
    private static File audioFile(byte[] samples) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.m4a");
        // These bytes are never decoded. The shadow extractor serves the track registered below
        // for this name.
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        // Every opened descriptor maps to the same source name, so any path the decoder opens
        // yields this track.
        DataSource.setFileDescriptorTransform((fd, offset) -> "song.m4a");
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setLong(MediaFormat.KEY_DURATION, 2500000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("song.m4a"), format, samples);
        return f;
    }

    private static int size(byte[] header) {
        // Header layout: byte 0 is a status, bytes 1 to 4 the big-endian size, bytes 5 to 12 the
        // timestamp, 13 bytes in all.
        return ByteBuffer.wrap(header, 1, 4).getInt();
    }

    private static long timestamp(byte[] header) {
        return ByteBuffer.wrap(header, 5, 8).getLong();
    }

    @Test
    public void decodesAudioTrack() throws Exception {
        byte[] samples = new byte[600];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        File f = audioFile(samples);
        DecoderWithExtractor decoder = DecoderWithExtractor.JNIgetHwAudioDecoder();
        assertTrue(decoder.JNIinit(0, f.getPath()));
        // Duration is in microseconds as set on the format, so 2500000 is 2.5 s.
        assertEquals(2500000L, decoder.JNIgetDuration());
        assertEquals(44100, decoder.JNIgetSampleRate());
        assertEquals(2, decoder.JNIgetChannelCount());
        assertEquals(128000, decoder.JNIgetBitrate());
        // An audio track has no video size, so both values are 0.
        assertArrayEquals(new int[] {0, 0}, decoder.JNIgetVideoResolution());

        // A 512-byte codec buffer takes the first sample; the codec first reports its format.
        assertEquals(0, decoder.JNIputInEncodedBuffer());
        byte[] header = decoder.JNIgetOutDecodedPacket();
        assertEquals(13, header.length);
        // The status byte holds the codec's info constant cast to a byte.
        assertEquals((byte) MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, header[0]);
        byte[] packet = decoder.JNIgetOutDecodedPacket();
        assertEquals(0, packet[0]);
        assertEquals(512, size(packet));
        assertEquals(0, timestamp(packet));
        // The payload after the 13-byte header is the sample bytes, unchanged.
        assertArrayEquals(Arrays.copyOf(samples, 512), Arrays.copyOfRange(packet, 13, packet.length));
        // Nothing more is ready until the next input is queued.
        assertEquals((byte) MediaCodec.INFO_TRY_AGAIN_LATER, decoder.JNIgetOutDecodedPacket()[0]);

        assertTrue(decoder.JNIseek(0));
        assertEquals(0, decoder.JNIputInEncodedBuffer());
        // Drops the format-change packet that the new codec reports first.
        decoder.JNIgetOutDecodedPacket();
        packet = decoder.JNIgetOutDecodedPacket();
        // The read after this seek yields the second sample, 600 - 512 = 88 bytes.
        assertEquals(88, size(packet));
        assertArrayEquals(Arrays.copyOfRange(samples, 512, 600), Arrays.copyOfRange(packet, 13, packet.length));

        // The extractor is drained: end of stream, then no more polling of the codec.
        assertEquals(-1, decoder.JNIputInEncodedBuffer());
        header = decoder.JNIgetOutDecodedPacket();
        // Status -1 with size 0 marks the end of the stream.
        assertEquals(-1, header[0]);
        assertEquals(0, size(header));
    }

    @Test
    public void framesHeldWhenTheTrackEndsAreStillHandedOut() throws Exception {
        audioFile(new byte[600]);
        // Decoding only reads the file, so one that cannot be written (a system file) opens too.
        DecoderWithExtractor decoder = DecoderWithExtractor.JNIgetHwAudioDecoder();
        // The path differs from the registered name, but the descriptor transform maps it to
        // song.m4a anyway.
        assertTrue(decoder.JNIinit(0, "/sys/devices/system/cpu/online"));

        // Both samples go in and the extractor runs dry before any output is taken.
        assertEquals(0, decoder.JNIputInEncodedBuffer());
        assertEquals(0, decoder.JNIputInEncodedBuffer());
        // Two 0 results cover the two samples of 512 and 88 bytes, then -1 once the extractor is
        // empty.
        assertEquals(-1, decoder.JNIputInEncodedBuffer());
        assertEquals((byte) MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, decoder.JNIgetOutDecodedPacket()[0]);
        assertEquals(512, size(decoder.JNIgetOutDecodedPacket()));
        assertEquals(88, size(decoder.JNIgetOutDecodedPacket()));
        // Then the codec's own end of stream; after a seek the new codec is polled again.
        assertEquals(-1, decoder.JNIgetOutDecodedPacket()[0]);
        // Repeated reads keep giving end of stream without polling the drained codec.
        assertEquals(-1, decoder.JNIgetOutDecodedPacket()[0]);
        assertTrue(decoder.JNIseek(0));
        assertEquals((byte) MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, decoder.JNIgetOutDecodedPacket()[0]);
    }

    @Test
    public void initFailsWithoutAMatchingTrack() throws Exception {
        File f = audioFile(new byte[8]);
        assertFalse(DecoderWithExtractor.JNIgetHwAudioDecoder().JNIinit(0, f.getPath() + ".missing"));
        assertFalse(DecoderWithExtractor.JNIgetHwAudioDecoder().JNIinit(0, null));

        // The video decoder finds only an audio track; after the failed init the queries give -1.
        DecoderWithExtractor video = DecoderWithExtractor.JNIgetHwVideoDecoder();
        assertFalse(video.JNIinit(0, f.getPath()));
        // Neither first argument, 0 nor 7, finds a video track in an audio-only file.
        assertFalse(video.JNIinit(7, f.getPath()));
        assertEquals(-1, video.JNIgetDuration());
        assertEquals(-1, video.JNIgetSampleRate());
        assertNull(video.JNIgetOutDecodedPacket());
        // A failed init gives -4 here, distinct from the -1 of end of stream.
        assertEquals(-4, video.JNIputInEncodedBuffer());
        assertFalse(video.JNIseek(0));
    }
}
