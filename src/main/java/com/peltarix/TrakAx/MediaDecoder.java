package com.peltarix.TrakAx;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Wraps one MediaExtractor and one MediaCodec decoder for a single track, video or audio as chosen
 * by m_owner.m_bIsVideo.
 */
class MediaDecoder {

	String  logPrefix = "";
	public  Thread  ownerThread = null;

	/**
	 * Returns true only when a matching track was selected and the decoder started; every failure
	 * path returns false and leaves m_bIsConfigured false.
	 */
	public boolean configure( String filePath, int textureId )
	{
		// Releases anything from an earlier configure so a second call does not leak the
		// extractor, codec or surface.
		clear();

		if( m_owner.m_bIsVideo ) {
			// Video output goes to a SurfaceTexture bound to this GL texture name, so a name below
			// 1 is rejected before anything is created.
			if( textureId < 1 ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !textureId" );
				return false;
			}
			m_surfaceTexture = new SurfaceTexture( textureId );
			if( m_surfaceTexture == null ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] " + logPrefix + "!m_surfaceTexture" );
			} else {
				// The decoder writes frames into this surface, so the buffer size must be set
				// before the Surface is built from it.
				m_surfaceTexture.setDefaultBufferSize( c_surfaceTextureDefaultWidth,
						c_surfaceTextureDefaultHeight );
				m_surfaceTexture.setOnFrameAvailableListener( new SurfaceFrameListener( this ) );
				m_surface = new Surface( m_surfaceTexture );
			}
		}

		// Setup extractor to select correct track in file to decode.
		// Uses m_surface to init decoder so needs to be created first, null for Audio.
		RandomAccessFile hFileRAF = null;
		try {
			m_mediaExtractor = new MediaExtractor();
			if( m_mediaExtractor == null ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !m_mediaExtractor" );
				return false;
			}
			final File hFile = new File( filePath );
			if( hFile == null ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !hFile" );
				return false;
			}
			if( !hFile.exists() ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !hFile.exists()" );
				return false;
			}
			try {
				// The descriptor is only needed while setDataSource runs; the finally block closes
				// this file on every path, including success. Decoding only reads the file.
				hFileRAF = new RandomAccessFile( hFile, "r" );
			}
			catch( IllegalArgumentException iae ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [configure] new RandomAccessFile(hFile, \"r\" threw IllegalArgumentException" );
				iae.printStackTrace();
				return false;
			}
			if( hFileRAF == null ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !raf" );
				return false;
			}
			FileDescriptor fd;
			try {
				fd = hFileRAF.getFD();
			}
			catch( IOException ioe ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] raf.getFD() threw IOException" );
				ioe.printStackTrace();
				return false;
			}
			if( fd == null ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !fd" );
				return false;
			}
			if( !fd.valid() ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !fd.valid()" );
				return false;
			}
			// setDataSource takes an explicit offset and length, and an empty file cannot hold a
			// track, so zero length fails early.
			long    lFileLength = hFile.length();
			if( lFileLength < 1 ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] lFileLength < 1" );
				return false;
			}
			try {
				try {
					m_mediaExtractor.setDataSource( fd, 0, lFileLength );
				}
				catch( Exception e ) {
					Log.e( "[J]TrakAx", logPrefix +
							" [FAIL] [configure] m_mediaExtractor.setDataSource() threw Exception!" );
					e.printStackTrace();
					return false;
				}
				// The first track whose MIME prefix matches the decoder kind wins; later matching
				// tracks are ignored.
				for( int index=0; index<m_mediaExtractor.getTrackCount(); ++index ) {
					m_trackFormat = m_mediaExtractor.getTrackFormat( index );
					if( m_trackFormat == null ) {
						Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !trackFormat" );
						return false;
					}
					m_strMimeType = m_trackFormat.getString( MediaFormat.KEY_MIME );
					if( m_strMimeType == null ) {
						Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !\tm_strMimeType" );
						return false;
					}
					if(( m_strMimeType.startsWith( "video/" ) && m_owner.m_bIsVideo ) ||
							( m_strMimeType.startsWith( "audio/" ) && !m_owner.m_bIsVideo )) {
						m_mediaExtractor.selectTrack( index );
						m_mediaDecoder = MediaCodec.createDecoderByType( m_strMimeType );
						if( m_mediaDecoder == null ) {
							Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] !m_mediaDecoder" );
							return false;
						}
						// Audio gets a null surface so its output stays in ByteBuffers that
						// getDecodedPacket copies from.
						m_mediaDecoder.configure( m_trackFormat, m_owner.m_bIsVideo ? m_surface : null,
								null, 0 );
						m_mediaDecoder.start();
						// Buffer arrays are read after start(); the indices from
						// dequeueInputBuffer and dequeueOutputBuffer index into these arrays.
						m_inputBuffers = m_mediaDecoder.getInputBuffers();
						m_outputBuffers = m_mediaDecoder.getOutputBuffers();
						m_idxTrack = index;
						m_filePath = filePath;
						m_textureId = textureId;
						m_bufInfo = new MediaCodec.BufferInfo();
						m_bIsConfigured = true;
						return true;
					}
				}
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure]  Did not find target track to decode!" );
				return false;
			}
			catch( IllegalStateException ise ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [configure] m_mediaExtractor.setDataSource() threw IllegalStateException!" );
				ise.printStackTrace();
				return false;
			}
		}
		catch( IllegalStateException e1 ) {
			Log.e( "[J]TrakAx", logPrefix +
					" [FAIL] [configure] m_mediaDecoder.start() or m_mediaDecoder.getXXXBuffers() threw IllegalStateException!" );
			e1.printStackTrace();
			return false;
		}
		catch( Exception e0 ) {
			Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] threw an unexpected Exception!" );
			e0.printStackTrace();
			return false;
		}
		finally {
			if( hFileRAF != null ) {
				try {
					hFileRAF.close();
				}
				catch( IOException ioe ) {
					Log.e( "[J]TrakAx", logPrefix + " [FAIL] [configure] raf.close()) threw IOException!" );
					ioe.printStackTrace();
				}
			}
		}
	}	// method configure()

	/**
	 * Safe to call on a partly configured decoder: each resource is released only if it exists,
	 * and failures are logged, not rethrown.
	 */
	public void clear()
	{
		m_bIsConfigured = false;

		if( m_mediaExtractor != null  ) {
			try {
				if( m_idxTrack != (-1) ) {
					m_mediaExtractor.unselectTrack( m_idxTrack );
				}
				m_mediaExtractor.release();
				m_mediaExtractor = null;
			}
			catch( IllegalStateException ise ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [clear] threw IllegalStateException!" );
				ise.printStackTrace();
			}
		} 		// if( m_mediaExtractor != null )
		// Reset outside the null check so a stale index is never unselected on the next extractor.
		m_idxTrack = -1;

		if( m_mediaDecoder != null  ) {
			try {
				m_mediaDecoder.stop();
			}
			catch( IllegalStateException ise ) {
				Log.e( "[J]TrakAx", logPrefix + " [FAIL] [clear] threw IllegalStateException!" );
				ise.printStackTrace();
			}
			catch( Exception e ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [clear] m_mediaDecoder.stop() threw Exception!" );
				e.printStackTrace();
			}
			try {
				m_mediaDecoder.release();
			}
			catch( Exception e ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [clear] m_mediaDecoder.release() threw Exception!" );
				e.printStackTrace();
			}
			m_mediaDecoder = null;
		}

		m_textureView = null;
		// The Surface wraps m_surfaceTexture, so it is released first.
		if( m_surface != null ) {
			m_surface.release();
			m_surface = null;
		}

		if( m_surfaceTexture != null ) {
			m_surfaceTexture.release();
			m_surfaceTexture = null;
		}

		m_bufInfo = null;
		m_textureId = -1;
		m_filePath = null;
		m_lstLastSampleTime = -1;
		m_bEndOfStream = false;
	}	// method clear()


	long queueInputSample() {

		// Returns setSampleTime (Timestamp of the current sample) if the sample was successfully
		// fed in to the InputBuffer. Returns -1 if the InputBuffer was successfully filled but we
		// have reached the end of the media. Returns -2 if there are no InputBuffers ready at the
		// moment. Returns -4 if an exception occurred inside the function.

		long setSampleTime = -4;
		try {
			// Waits at most 10000 microseconds (10 ms) for a free input buffer.
			int inputCodecIndex = m_mediaDecoder.dequeueInputBuffer( 10000 );
			if( inputCodecIndex < 0 ) {
				return -2; 	// No input buffer available yet
			}
			int sampleSize = m_mediaExtractor.readSampleData(
					m_inputBuffers[ inputCodecIndex ],
					0 );
			if( sampleSize > 0 ) {
				setSampleTime = m_mediaExtractor.getSampleTime();
				m_mediaDecoder.queueInputBuffer(
						inputCodecIndex,
						0,
						sampleSize,
						setSampleTime,
						0 );
				// advance() returning false means no further sample, so the next call reads none.
				m_mediaExtractor.advance();
			} else {
				// A size of 0 or less means the extractor has run out of samples. The buffer goes
				// back flagged as end of stream, so the codec hands out the frames it still holds.
				setSampleTime = -1;
				m_mediaDecoder.queueInputBuffer( inputCodecIndex, 0, 0, 0,
						MediaCodec.BUFFER_FLAG_END_OF_STREAM );
			}
		}
		catch( Exception e ) {
			Log.e( "[J]TrakAx", logPrefix + " [FAIL] [putInEncodedBuffer]" +
					"threw Exception!" );
			e.printStackTrace();
			setSampleTime = -4;
		}
		return setSampleTime;
	}

	// Creates and fills the correct data in returning byte array.
	private byte[] createDecodedDataBuffer( final byte type, final int bufSize,
											final long setSampleTimeMicroSeconds )
	{
		// Header layout, 13 bytes: type at 0, big-endian size at 1..4, big-endian timestamp at
		// 5..12; a size of 0x000100 writes bytes 0,0,1,0.
		final int   c_typeSize = 1;
		final int   c_valueIPSize = 4;      // Buffer size
		final int   c_valueMSSize = 8;      // lMicroSeconds
		final int   c_headerSize = c_typeSize + c_valueIPSize + c_valueMSSize;

		// Video frames go to the surface, so only the header is allocated; audio reserves bufSize
		// bytes after it for the PCM copy.
		final int  lengthBytes = m_owner.m_bIsVideo
				? c_headerSize
				: bufSize + c_headerSize;
		byte[]      decodedDataRet = new byte[lengthBytes];
		if( decodedDataRet == null ) {
			Log.e( "[J]TrakAx", logPrefix + " [FAIL] [createDecodedDataBuffer] !decodedDataRet" );
			return null;
		}

		decodedDataRet[TrakAxGlobals.HW_DECODE_RESULT_IDX] = type;
		decodedDataRet[TrakAxGlobals.HW_DECODE_SAMPLE_SIZE_IDX_A] = (byte) (bufSize >> 24);
		decodedDataRet[TrakAxGlobals.HW_DECODE_SAMPLE_SIZE_IDX_B] = (byte) (bufSize >> 16);
		decodedDataRet[TrakAxGlobals.HW_DECODE_SAMPLE_SIZE_IDX_C] = (byte) (bufSize >> 8);
		decodedDataRet[TrakAxGlobals.HW_DECODE_SAMPLE_SIZE_IDX_D] = (byte) (bufSize);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_A] = (byte) (setSampleTimeMicroSeconds >> 56);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_B] = (byte) (setSampleTimeMicroSeconds >> 48);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_C] = (byte) (setSampleTimeMicroSeconds >> 40);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_D] = (byte) (setSampleTimeMicroSeconds >> 32);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_E] = (byte) (setSampleTimeMicroSeconds >> 24);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_F] = (byte) (setSampleTimeMicroSeconds >> 16);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_G] = (byte) (setSampleTimeMicroSeconds >> 8);
		decodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_H] = (byte) (setSampleTimeMicroSeconds);

		return decodedDataRet;
	}

	// Creates a header-only byte array flagged as invalid.
	private byte[] createInvalidDecodedData() {

		final int c_typeSize = 1;
		final int c_valueIPSize = 4;      // Buffer size
		final int c_valueMSSize = 8;      // Microseconds

		final int totalDataSize = c_typeSize + c_valueIPSize + c_valueMSSize;

		byte[]      invalidDecodedDataRet = new byte[totalDataSize];
		if( invalidDecodedDataRet != null ) {
			Arrays.fill( invalidDecodedDataRet, (byte) 0 );
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_RESULT_IDX] = (byte) (-1);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_A] = (byte) (-1L >> 56);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_B] = (byte) (-1L >> 48);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_C] = (byte) (-1L >> 40);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_D] = (byte) (-1L >> 32);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_E] = (byte) (-1L >> 24);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_F] = (byte) (-1L >> 16);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_G] = (byte) (-1L >> 8);
			invalidDecodedDataRet[TrakAxGlobals.HW_DECODE_TIMESTAMP_IDX_H] = (byte) (-1L);
		} else {
			Log.e( "[J]TrakAx", logPrefix +
					" [FAIL] [invalidDecodedData] !invalidDecodedDataRet" );
			return null;
		}

		return invalidDecodedDataRet;
	}

	public byte[] getDecodedPacket() {
		byte[] decodedDataRet = null;
		int outIndex = -1;

		try {
			// Once the codec has handed out its end-of-stream buffer, it is not polled again.
			if( m_bEndOfStream ) {
				// End of stream is reported with the same code as "try again later".
				return createDecodedDataBuffer( (byte) -1, 0, 0 );
			}

			// Waits at most 100000 microseconds (100 ms) for an output buffer.
			final long c_decodedPackTimeOut = 100000;
			final int  decodedPackStatus = m_mediaDecoder.dequeueOutputBuffer(
					m_bufInfo,
					c_decodedPackTimeOut );

			switch( decodedPackStatus ) {
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					// Refresh the output buffers (needed on older APIs).
					m_outputBuffers = m_mediaDecoder.getOutputBuffers();
					// The status codes are negative ints, so casting them to byte keeps them
					// distinct in the type field.
					return createDecodedDataBuffer( (byte) MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED, 0, 0 );
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					return createDecodedDataBuffer( (byte) MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, 0, 0 );
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					return createDecodedDataBuffer( (byte) MediaCodec.INFO_TRY_AGAIN_LATER,
							0, 0 );
				default:
					break;
			}
			outIndex = decodedPackStatus;
			if( outIndex < 0 ) {
				Log.e( "[J]TrakAx", logPrefix +
						" [FAIL] [getOutDecodedPacket] outIndex < 0" );
				return createInvalidDecodedData();
			}
			m_bEndOfStream = ( m_bufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) != 0;
			if( m_bEndOfStream && m_bufInfo.size == 0 ) {
				// An empty end-of-stream buffer has nothing to copy or render.
				m_mediaDecoder.releaseOutputBuffer( outIndex, false );
				return createDecodedDataBuffer( (byte) -1, 0, 0 );
			}

			if( !m_owner.m_bIsVideo ) {
				ByteBuffer outputBuffer = m_outputBuffers[outIndex];
				if( outputBuffer == null ) {
					Log.e( "[J]TrakAx",
							logPrefix +
									" [FAIL] [getOutDecodedPacket] !m_outputBuffers[outIndex(" +
									outIndex + ")]" );
					return createInvalidDecodedData();
				}
				// Header (type, size, timestamp) followed by the actual audio data.
				decodedDataRet = createDecodedDataBuffer( (byte) 0,
						m_bufInfo.size,
						m_bufInfo.presentationTimeUs );
				// Reading starts at the data's offset, not wherever the previous read left it.
				outputBuffer.position( m_bufInfo.offset );
				// Header bytes before the decoded data is to be written to.
				final int c_headerSize = TrakAxGlobals.HW_DECODE_HEADER_SIZE;
				// Copies exactly m_bufInfo.size bytes after the 13-byte header, matching the array
				// length set in createDecodedDataBuffer.
				outputBuffer.get( decodedDataRet, c_headerSize, m_bufInfo.size );
				m_outputBuffers[outIndex].rewind();   // Audio
				m_mediaDecoder.releaseOutputBuffer( outIndex, false );// No render to surface
				if( ( m_bufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) != 0 ) {
					// The end-of-stream flag was acted on above, before the copy.
				}
			} else {		// IS VIDEO
				// A non-null latch means a previous frame is still waiting for onFrameAvailable,
				// so a new one is not rendered.
				if( m_owner.m_completeLatch == null ) {
					// The latch and error flag must exist before releaseOutputBuffer renders,
					// because the frame callback may fire at once and needs them.
					m_owner.m_completeLatch = new CountDownLatch( 1 );
					m_owner.m_bDecodeError = false;
					m_mediaDecoder.releaseOutputBuffer(
							outIndex,
							true );     // Render to surface
					decodedDataRet = createDecodedDataBuffer( (byte) 0,
							m_bufInfo.size,
							m_bufInfo.presentationTimeUs );
					try {
						// Blocks this thread until SurfaceFrameListener counts down, so one frame
						// is handed to GL at a time.
						m_owner.m_completeLatch.await();
					} catch( InterruptedException ie ) {
						Log.e( "[J]TrakAx", logPrefix +
								" [FAIL] [getOutDecodedPacket] m_completeLatch.await() threw " +
								"InterruptedException" );
						ie.printStackTrace();
						// The frame may not be ready, so no packet is handed on.
						decodedDataRet = null;
					}
					// Cleared even after an interrupt, so the next frame can create a fresh latch.
					m_owner.m_completeLatch = null;
					if( m_owner.m_bDecodeError == true ) {
						Log.e( "[J]TrakAx", logPrefix +
								" [FAIL] [getOutDecodedPacket] m_bDecodeError == true - Decode failure reported!" );
						decodedDataRet = null;
					}
				}  else { // (m_owner.m_completeLatch != null)
					Log.e( "[J]TrakAx", logPrefix + " [FAIL] [getOutDecodedPacket] " +
							"m_completeLatch != null" );
					decodedDataRet = null;
				}
			}		// if( !m_owner.m_bIsVideo ) else

			return decodedDataRet;
		} // try
		catch( Exception e ) {
			Log.e( "[J]TrakAx", logPrefix + " [FAIL] [getOutDecodedPacket] Caught Exception!" );
			e.printStackTrace();
			// An audio buffer whose copy failed is still held, so it goes back to the codec.
			if( decodedDataRet != null && !m_owner.m_bIsVideo ) {
				m_mediaDecoder.releaseOutputBuffer( outIndex, false );
			}
			// Returns null, so a packet that failed part way is not taken as valid.
			return null;
		}
	}	// method getDecodedPacket()


	MediaDecoder( DecoderWithExtractor owner, boolean isVideo, Thread workerThread )
	{
		m_owner = owner;
		logPrefix = isVideo ? "[DecoderThreadObjs::Video]" : "[DecoderThreadObjs::Audio]";

		ownerThread = workerThread;
	}	// constructor


	final DecoderWithExtractor          m_owner;

	private final static int    c_surfaceTextureDefaultWidth = 1920;
	private final static int    c_surfaceTextureDefaultHeight = 1080;

	public  TextureView     m_textureView = null;
	public  SurfaceTexture  m_surfaceTexture = null;
	public  Surface         m_surface = null;
	private int             m_textureId = -1;

	private String              m_filePath = null;
	protected MediaFormat       m_trackFormat = null;
	protected String            m_strMimeType = null;
	public  MediaExtractor      m_mediaExtractor = null;
	int                         m_idxTrack = -1;
	public  MediaCodec          m_mediaDecoder = null;
	ByteBuffer[]                m_inputBuffers = null;
	ByteBuffer[]                m_outputBuffers = null;
	public  MediaCodec.BufferInfo m_bufInfo = null;
	public  long                m_lstLastSampleTime = -1;
	public  boolean             m_bEndOfStream = false;
	private boolean             m_bIsConfigured = false;
	private boolean             m_bIsReady = false;

}	// class MediaDecoder
