/*
 * Wraps one Android MediaCodec encoder, H.264 (AVC) when built for video and AAC otherwise, and
 * feeds its output into the shared muxer held in MainActivity.theMediaMuxer. The JNI-prefixed
 * methods are the entry points: static ones allocate EncoderPacket objects, fetch the shared
 * encoders from MainActivity and set up or tear down the muxer. JNIinitAudio or JNIinitVideo must
 * run first; each begins with JNIdeInit, which releases the previous codec and stops its muxer
 * track. Each JNIencodeBuffer call then queues one raw buffer and drains at most one encoded
 * buffer into the muxer. The muxer track is created only when the codec reports its output format
 * during draining.
 */
package com.peltarix.TrakAx;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Encoder 
{
	private static final String TRAKAX_LOG_ID = "[J]TrakAx";
	
	private static String STATIC_CLASSNAME = "[Encoder::Static]";
	
	// Debug Stuff
	private static final boolean LOG = false;
	private static final boolean LOG_VERBOSE = false;
	
	/**
	 * Replaced in the constructor with a video or audio prefix so that log lines show which
	 * encoder failed.
	 */
	private String logPrefix = "[Encoder]";
	
	private boolean isVideo = false;
	
	/**
	 * Null until an init method creates it; JNIencodeBuffer dereferences it without a check, so an
	 * init must have succeeded first.
	 */
	private MediaCodec codec = null;
	
	/**
	 * Created once on the first init and reused for every dequeueOutputBuffer call; it holds the
	 * offset, size, flags and timestamp of the last output buffer.
	 */
	private MediaCodec.BufferInfo bufferInfo = null;
	
	/**
	 * Arrays taken from the codec at init; the indices returned by dequeueInputBuffer and
	 * dequeueOutputBuffer select entries here. The output array is re-read on
	 * INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;
	
	/**
	 * Fixed by isVideo; JNIdeInit sets the same value again, so it is non-null after construction.
	 */
	private String mimeType = null;
		
	private boolean eosSeen = false;
	
	private MediaFormat format = null;
	/**
	 * -1 means no muxer track yet. It is set from AddVideoTrack or AddAudioTrack when the codec
	 * reports its output format, and reset by JNIdeInit.
	 */
	private int muxerTrackIndex = -1;
	
	/**
	 * The prefix and MIME type are both chosen from the flag; nothing touches the codec until an
	 * init call.
	 */
	public Encoder(boolean bIsVideo)
	{
		if (bIsVideo)
		{
			logPrefix = "[Encoder::Video]";
		}
		else
		{
			logPrefix = "[Encoder::Audio]";
		}
		
		isVideo = bIsVideo;
		
		if (isVideo)
		{
			mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
		}
		else
		{
			mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
		}
	}
	
	/** Called from native code, to allocate a packet for this encoder */
	public static EncoderPacket JNIallocateEncoderPacket(int iRawBufferCapacity, int iEncodedBufferCapacity)
	{
		EncoderPacket packetToReturn = new EncoderPacket(iRawBufferCapacity, iEncodedBufferCapacity);
		
		if (packetToReturn == null)
		{
			Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] packetToReturn == null!");
		}
		else if (packetToReturn.m_bBuffersAreAllocated == false)
		{
			// A packet where either direct buffer failed to allocate is freed and replaced with
			// null, so the native caller gets either a fully allocated packet or null.
			Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] packetToReturn == null!");
			packetToReturn.JNIexplicitlyFree();
			packetToReturn = null;
		}
		
		return packetToReturn;
	}

	/** 
	 * Called from Native code
	 */
	public static void JNIdeInitMuxer()
	{
		// Without a muxer this only logs; it does not fail the caller in any other way.
		if (MainActivity.theMediaMuxer == null)
		{
			Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] -[JNIdeInitMuxer] !MainActivity.theMediaMuxer");
		}
		else
		{
			MainActivity.theMediaMuxer.DeInitMuxer();
		}
	}
	
	/** 
	 * Called from Native code
	 */
	public static Encoder JNIgetHwAudioEncoder()
	{
		// Returns whatever instance MainActivity holds; this class does not create it.
		return MainActivity.getHwAudioEncoder();
	}
	
	/** 
	 * Called from Native code
	 */
	public static Encoder JNIgetHwVideoEncoder()
	{
		return MainActivity.getHwVideoEncoder();
	}
	
	/** 
	 * Called from Native code
	 */
	public static boolean JNIinitMuxer(String strOutputFilePath, boolean bMultiTrack)
	{
		// Stays false when no muxer exists; otherwise it carries InitMuxer's result.
		boolean bSuccess = false;
		
		if (MainActivity.theMediaMuxer == null)
		{
			Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] -[JNIinitMuxer] !MainActivity.theMediaMuxer");
		}
		else
		{
			bSuccess = MainActivity.theMediaMuxer.InitMuxer(strOutputFilePath, bMultiTrack);
		}
		
		return bSuccess;
	}
	
	/** Get a String for a color format by integer ID */
	private static String colorFormatToString(int iColorFormat)
	{
		// Used for any value that no case below matches.
		String strColorFormat = "UnknownColorFormat";
		
		switch (iColorFormat)
        {
        	// 0 is also the "nothing found" result of selectColorFormat, so a failed lookup in
        	// JNIinitVideo logs "InvalidColorFormat".
        	case 0:
        	{
        		strColorFormat = "InvalidColorFormat";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format8bitRGB332:
        	{
        		strColorFormat = "COLOR_FORMAT8bitRGB332";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format12bitRGB444:
        	{
        		strColorFormat = "COLOR_FORMAT12bitRGB4444";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format16bitARGB4444:
        	{
        		strColorFormat = "COLOR_FORMAT16bitARGB4444";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format16bitARGB1555:
        	{
        		strColorFormat = "COLOR_FORMAT16bitARGB1555";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format16bitBGR565:
        	{
        		strColorFormat = "COLOR_FORMAT16bitBGR565";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format16bitRGB565:
        	{
        		strColorFormat = "COLOR_FORMAT16bitRGB565";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format18BitBGR666:
        	{
        		strColorFormat = "COLOR_FORMAT18bitBGR666";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format18bitARGB1665:
        	{
        		strColorFormat = "COLOR_FORMAT18bitARGB1665";
        	} 
        	break;
        	
        	case MediaCodecInfo.CodecCapabilities.COLOR_Format18bitRGB666:
        	{
        		strColorFormat = "COLOR_FORMAT18bitRGB666";
        	} 
        	break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format19bitARGB1666:
    		{
    			strColorFormat = "COLOR_FORMAT19bitARGB1666";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format24BitABGR6666:
    		{
    			strColorFormat = "COLOR_FORMAT24bitABGR6666";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format24BitARGB6666:
    		{
    			strColorFormat = "COLOR_FORMAT24bitARGB6666";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format24bitARGB1887:
    		{
    			strColorFormat = "COLOR_FORMAT24bitARGB1887";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format24bitBGR888:
    		{
    			strColorFormat = "COLOR_FORMAT24bitBGR888";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format24bitRGB888:
    		{
    			strColorFormat = "COLOR_FORMAT24bitRGB888";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format25bitARGB1888:
    		{
    			strColorFormat = "COLOR_FORMAT25bitARGB1888";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format32bitARGB8888:
    		{
    			strColorFormat = "COLOR_FORMAT32bitARGB8888";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_Format32bitBGRA8888:
    		{
    			strColorFormat = "COLOR_FORMAT32bitBGRA8888";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL16:
    		{
    			strColorFormat = "COLOR_FORMATL16";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL2:
    		{
    			strColorFormat = "COLOR_FORMATL2";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL24:
    		{
    			strColorFormat = "COLOR_FORMATL24";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL32:
    		{
    			strColorFormat = "COLOR_FORMATL32";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL4:
    		{
    			strColorFormat = "COLOR_FORMATL4";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatL8:
    		{
    			strColorFormat = "COLOR_FORMATL8";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatMonochrome:
    		{
    			strColorFormat = "COLOR_FORMATMonochrome";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatRawBayer10bit:
    		{
    			strColorFormat = "COLOR_FORMATRawBayer10bit";
            } 
    		break;
    	
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatRawBayer8bit:
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatRawBayer8bitcompressed:
    		{
    			strColorFormat = "COLOR_FORMATRawBayer8bitcompressed";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYCbYCr:
    		{
    			strColorFormat = "COLOR_FORMATYCbYCr";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYCrYCb:
    		{
    			strColorFormat = "COLOR_FORMATYCrYCb";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatCbYCrY:
    		{
    			strColorFormat = "COLOR_FORMATCbYCrY";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatCrYCbY:
    		{
    			strColorFormat = "COLOR_FORMATCrYCbY";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411PackedPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV411PackedPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411Planar:
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV420PackedPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
    		{
    			strColorFormat = "COLOR_FORMATYUV420Planar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV420PackedSemiPlanar";
            } 
    		break;

    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV420SemiPlanar";
            } 
    		break;

    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422PackedPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV422PackedPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422PackedSemiPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV422PackedSemiPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422Planar:
    		{
    			strColorFormat = "COLOR_FORMATYUV422Planar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422SemiPlanar:
    		{
    			strColorFormat = "COLOR_FORMATYUV422SemiPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV444Interleaved:
    		{
    			strColorFormat = "COLOR_FORMATYUV444Interleaved";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
    		{
    			strColorFormat = "COLOR_QCOM_FORMATYUV420SemiPlanar";
            } 
    		break;
    		
    		case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
    		{
    			strColorFormat = "COLOR_TI_FORMATYUV420PackedSemiPlanar";
            } 
    		break;
        }
		
		return strColorFormat;
	}

	/** Check if a specific color format is supported and recognized */
	private static boolean isRecognizedColorFormat(int iColorFormat)
    {
        // Only three YUV 4:2:0 layouts count as recognized, packed planar, planar and semi-planar;
        // every other value, including surface input, gives false.
        boolean bReturn = false;

        switch (iColorFormat)
        {
        	case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
        	case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
        	case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
	        {
	        	bReturn = true;
	        } 
	        break;
        }
        
        return bReturn;
    }
	
	/** 
	 * Get the actual codec info for a specific codec name 
	 * @param strRequestedMimeType 
	 * @return the codec info of the first encoder for that MIME type or null if not found
	 */
	public static MediaCodecInfo selectCodec(String strRequestedMimeType)
	{
		// Never changed: a match returns straight out of the loop, so reaching the end means null,
		// either because the MIME type was null or no encoder listed it.
		MediaCodecInfo resultMediaCodecInfo = null;
		
		if (strRequestedMimeType == null)
		{
			Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] [selectCodec] strRequestedMimeType == null");
		}
		else
		{
		    int numCodecs = MediaCodecList.getCodecCount();
		    
			// Codecs are checked in MediaCodecList order, so the first encoder whose supported
			// types match, ignoring case, wins.
			for (int iCodecIndex = 0; iCodecIndex < numCodecs; iCodecIndex++) 
			{
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(iCodecIndex);
	
				// Decoders are skipped; only encoders can match.
				if (codecInfo.isEncoder()) 
				{
					String[] types = codecInfo.getSupportedTypes();

					if (types != null)
					{
						for (int iTypeIndex = 0; iTypeIndex < types.length; iTypeIndex++) 
						{
							if (types[iTypeIndex].equalsIgnoreCase(strRequestedMimeType)) 
				            {
				              return codecInfo;
				            }
						}
					}
					else
					{
						Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] [selectCodec] codecInfo.getSupportedTypes() returned null!");
					}
				}
			}
		}
		
        return resultMediaCodecInfo;
    }
	
	/** 
	 * Get a specific color format for a codec info 
	 * @param codecInfoToUse 
	 * @param strMimeType 
	 * @return the color format for that codec info or 0 if not found
	 */
    private static int selectColorFormat(MediaCodecInfo codecInfoToUse, String strMimeType) 
    {
        // 0 is the "none" result; JNIinitVideo tests for it before building the format.
        int iResultColorFormat = 0;

        if (strMimeType == null)
        {
        	Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] strMimeType == null");
        }
        else
        {
	        MediaCodecInfo.CodecCapabilities capabilities = codecInfoToUse.getCapabilitiesForType(strMimeType);
	
	        if (capabilities == null)
	        {
	        	Log.e(TRAKAX_LOG_ID, STATIC_CLASSNAME + " [FAIL] -[selectColorFormat] getCapabilitiesForType(" + strMimeType + ") failed!");
	        }
	        else
	        {
		        // Formats are scanned in the order the codec lists them and the first recognized
		        // one wins: for a list of surface, YUV420SemiPlanar, YUV420Planar the result is
		        // YUV420SemiPlanar.
		        for (int iColorTypeIndex = 0; iColorTypeIndex < capabilities.colorFormats.length; iColorTypeIndex++) 
		        {
		            int colorFormat = capabilities.colorFormats[iColorTypeIndex];
		            
		            if (isRecognizedColorFormat(colorFormat)) 
		            {
		            	iResultColorFormat = colorFormat;
		                break;
		            }
		        }
	        }
        }

        return iResultColorFormat;
    }
    
    /** Called before starting an encoding */
    public void JNIdeInit()
    {
    	// stop comes before release, and the field is nulled, so a second call skips this block.
    	if (codec != null)
    	{
	    	codec.stop();
	        codec.release();
	        codec = null;
    	}
        
        // The buffer arrays belong to the released codec, so they are dropped with it.
        inputBuffers = null;
        outputBuffers = null;
        
        if (isVideo)
        {
        	mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        }
        else
        {
        	mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
        }
        
        // Dereferences the muxer without a null check, so MainActivity.theMediaMuxer must exist
        // whenever an init method runs. The index passed may still be -1 if no format change was
        // seen.
        MainActivity.theMediaMuxer.StopTrack(muxerTrackIndex);
        
        format = null;
        // Back to -1 so that the next format-change event is allowed to add a fresh track;
        // JNIencodeBuffer fails such an event while a track is set.
        muxerTrackIndex = -1;
    }
	
    /**
     * Encodes one buffers of data 
     * @param packetToEncode
     * @return bSuccess 
     */
    public boolean JNIencodeBuffer(EncoderPacket packetToEncode)
    {
    	// Set to true only when an output buffer with a valid index was fully handled; every other
    	// exit leaves it false.
    	boolean bSuccess = false;
    	
    	if (packetToEncode == null)
    	{
    		Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] packetToEncode == null!");
    	}
    	else if (packetToEncode.m_bBuffersAreAllocated == false)
    	{
    		Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] packetToEncode.m_bBuffersAreAllocated == false");
    	}
    	else
    	{
    		if (isVideo == false && muxerTrackIndex == -1)
    		{
    		}
    		
    		// Resets m_iResult to -1 and m_bIsEos to false, so a call that produces no output
    		// leaves the packet marked with -1. Its return value is not checked here.
    		packetToEncode.readyForEncodedData();
    		
    		packetToEncode.m_bytBuffEncodedData.clear();
    		
    		// Wait 1 second
            int iInputBufIndex = codec.dequeueInputBuffer(1000 * 1000);   
            
            // With a 1,000,000 µs timeout, a negative index means no input buffer became free
            // within a second; the packet is then not encoded and the call returns false.
            if (iInputBufIndex < 0)
            {
            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] dequeueInputBuffer() returned invalid imput buffer index!");
            }
            else
            {
            	ByteBuffer bytBuffEncoderInput = inputBuffers[iInputBufIndex];
            	
            	if (bytBuffEncoderInput == null)
            	{
            		Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] m_encoderInputBuffers[" + iInputBufIndex + "] == null!");
            	}
            	else
            	{
            		// Sets position 0 and limit to capacity, so the copy starts at the buffer's
            		// start and the limit check below compares against full capacity.
            		bytBuffEncoderInput.clear();
            		
            		// Position back to 0 with the limit kept, so the bytes from 0 up to the limit
            		// are what gets copied and queued.
            		packetToEncode.m_bytBuffRawData.rewind();

            		// Raw data larger than the codec's input buffer is rejected: a 5000-byte
            		// packet against a 4096-byte input buffer logs and returns false.
            		if (packetToEncode.m_bytBuffRawData.limit() > bytBuffEncoderInput.limit())
            		{
            			Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] packetToEncode.m_bytBuffRawData.limit[" + packetToEncode.m_bytBuffRawData.limit() + "] > bytBuffEncoderInput.limit[" + bytBuffEncoderInput.limit() + "]");
            		}
            		else
            		{
	            		try
	            		{
	            			// Copies the raw bytes and leaves the raw buffer's position at its
	            			// limit.
	            			bytBuffEncoderInput.put(packetToEncode.m_bytBuffRawData);
	            		}
	            		catch (Exception e)
	            		{
	            			Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] bytBuffEncoderInput.put() threw Exception!");
	            			e.printStackTrace();
	            			return false;
	            		}
	            		
	                    try
	                    {
		            		// Offset 0 and the raw limit as size, with the packet's timestamp;
		            		// flags are 0, so this method never sends an end-of-stream flag to the
		            		// codec.
		            		codec.queueInputBuffer(iInputBufIndex, 0, packetToEncode.m_bytBuffRawData.limit(), packetToEncode.m_lTsUsec, 0);
	                    }
	                    catch (MediaCodec.CryptoException e)
                        {
                            Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] m_encoder.queueInputBuffer() threw MediaCodec.CryptoException");
                            e.printStackTrace();
                            return false;
                        }
		                
		                // Loops until one output buffer has been consumed, the codec asks to try
		                // later, or an error returns; format and buffer-array changes go round
		                // again.
		                boolean bWaitForNextEncodingOutputBuffer = true;

		                while (bWaitForNextEncodingOutputBuffer)
		                {
		                	// Wait 1 second
		                	int iOutputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 1000 * 1000);

		                	// A non-negative value indexes outputBuffers; negative values are the
		                	// INFO_ codes handled in the switch below.
		                	if (iOutputBufIndex >= 0) 
		                    {
		                    	if (outputBuffers[iOutputBufIndex] == null)
		                    	{
		                    		Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] m_encoderInputBuffers[" + iInputBufIndex + "] == null!");
		                    		return false;
		                    	}
		                    	
		                    	// Move to the beginning of the encoded frame
		                        outputBuffers[iOutputBufIndex].rewind();
		                        
		                        try
		                        {
		                        	// Reuse the same memory, without allocating
		                        	ByteBuffer bytBuffTemp = outputBuffers[iOutputBufIndex].duplicate();
		                        	
		                        	if (bytBuffTemp == null)
		                        	{
		                        		Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] !bytBuffTemp");
		                        		return false;
		                        	}
		                        	else
		                        	{
		                        		bytBuffTemp.limit(bufferInfo.size);
		                        		
		                        		// Codec config data is not written to the muxer
		                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) 
		                                {
		                                    // Codec config data gets size 0, so nothing is written
		                                    // to the muxer, yet the buffer is still released and
		                                    // the call still counts as a success.
		                                    bufferInfo.size = 0;
		                                }
		                        		
		                        		if (bufferInfo.size != 0)
		                            	{                            		
		                        			// Prepare the buffer to points to the compressed data
		                        			outputBuffers[iOutputBufIndex].position(bufferInfo.offset);
		                	            	outputBuffers[iOutputBufIndex].limit(bufferInfo.offset + bufferInfo.size);
		                                    
		                                    // Written to the track chosen at the earlier format
		                                    // change; the encoded bytes go only to the muxer, not
		                                    // into the packet's m_bytBuffEncodedData.
		                                    if (MainActivity.theMediaMuxer.WriteEncodedData(outputBuffers[iOutputBufIndex], muxerTrackIndex, bufferInfo) == false)
		                        			{
		                        				Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] WriteEncodedData()!");
		                        				// The output buffer goes back to the codec before
		                        				// returning so that the codec can reuse it.
		                        				codec.releaseOutputBuffer(iOutputBufIndex, false);
		                        				return false;
		                        			}
		                            	}
		                        	}
								}
								catch (Exception e)
								{
		                			Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] packetToEncode.m_bytBuffEncodedData.put() threw Exception!");
		                			e.printStackTrace();
		                			codec.releaseOutputBuffer(iOutputBufIndex, false);
		                			return false;
								}

		                        // Recover the position/limit.
		                        outputBuffers[iOutputBufIndex].clear();

		                        // Setup the output data
		                        packetToEncode.m_iResult = 0;
		                        // m_iResult 0 marks that an output was handled, and the packet's
		                        // timestamp is replaced with the output timestamp.
		                        packetToEncode.m_lTsUsec = bufferInfo.presentationTimeUs;
		                        
		                        // Only the end-of-stream flag reported by the codec sets m_bIsEos;
		                        // the flag reset in readyForEncodedData keeps it false otherwise.
		                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) 
		                        {
		                        	packetToEncode.m_bIsEos = true;
		                        }
		                        
		                        codec.releaseOutputBuffer(iOutputBufIndex, false/*iOptRenderSurface*/);
		                        
		                        // Stop waiting
		                        bWaitForNextEncodingOutputBuffer = false;

		                        bSuccess = true;
		                    }
		                    else
		                    {
		                    	switch (iOutputBufIndex) 
		                    	{
			                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			                        {
			                            // The output format is what the muxer needs to create a
			                            // track, so the track is added here, once per init cycle.
			                            MediaFormat newMediaFormat = codec.getOutputFormat();
			                            
			                            if (muxerTrackIndex != -1)
			                            {
			                            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] m_iMuxerTrackIndex[" + muxerTrackIndex + "] Allready allocated!");
			                            	return false;
			                            }
			                            
			                            if (newMediaFormat == null)
			                            {
			                            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] !newMediaFormat");
			                            	return false;
			                            }
			                            
			    						if (isVideo)
			    						{
			    							// The same muxer receives both tracks; which one
			    							// depends on isVideo.
			    							muxerTrackIndex = MainActivity.theMediaMuxer.AddVideoTrack(newMediaFormat);
			    						}
			    						else
			    						{
			    							muxerTrackIndex = MainActivity.theMediaMuxer.AddAudioTrack(newMediaFormat);
			    						}
			                            
			                            if (muxerTrackIndex < 0)
			                            {
			                            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] m_iMuxerTrackIndex[" + muxerTrackIndex + "] < 0!");
			                            	return false;
			                            }
			                        }
			                        // After the track is added the loop dequeues again to reach
			                        // the actual data.
			                        break;
			                        
			                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			                        {
			                        	// The old array no longer matches the codec's indices, so
			                        	// it is replaced before the next dequeue.
			                        	outputBuffers = codec.getOutputBuffers();
			                        }
			                        break;
			                        
			                        case MediaCodec.INFO_TRY_AGAIN_LATER:
			                        {
			                            // Ends the loop after a second with no output; because
			                            // bSuccess is still false, the call returns false even
			                            // though the input was queued.
			                            bWaitForNextEncodingOutputBuffer = false;
			                        }
			                        break;
			                    
				                    default:
				                    {
				                    	// Any other negative code is treated as failure.
				                    	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[EncodeBuffer] Unexpected result[" + iOutputBufIndex + "] dequeueOutputBuffer!");
				                    	return false;
			                        }
		                        }
		                    }
		                }
            		}
            	}
            }
        }

        return bSuccess;
    }

	/** For Native code */
	public boolean JNIinitAudio(int iAudioSampleRate, int iAudioBitrate, int iAudioChannels) throws IOException
	{
		// False on every failure path; createByCodecName failures propagate as IOException
		// instead.
		boolean bSuccess = false;
		
		// Releases any previous codec and track first, so re-initializing one Encoder is allowed.
		JNIdeInit();
				
		if (mimeType == null)
		{
			Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[JNIinitAudio] m_outputMimeFormat == null");
		}
		else
		{
			if (bufferInfo == null)
			{
				bufferInfo = new MediaCodec.BufferInfo();
			}
			
		    format = new MediaFormat();
			format.setString(MediaFormat.KEY_MIME, mimeType);
			
			// AAC Low Complexity profile; sample rate, channel count and bit rate come straight
			// from the native caller with no range checks here.
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			format.setInteger(MediaFormat.KEY_SAMPLE_RATE, iAudioSampleRate);
			format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, iAudioChannels);
			format.setInteger(MediaFormat.KEY_BIT_RATE, iAudioBitrate);

			MediaCodecInfo audioCodecInfo = selectCodec(mimeType);
            
            if (audioCodecInfo == null)
            {
            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[JNIinitAudio] selectCodec(" + mimeType + ") failed!");
            }
            else
            {
	            // Creates the codec by the name of the first matching encoder from selectCodec,
	            // not by MIME type.
	            codec = MediaCodec.createByCodecName(audioCodecInfo.getName());
	            
	            if (codec == null)
	            {
	            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[JNIinitAudio] createByCodecName(" + audioCodecInfo.getName() + ") failed!");
	            }
	            else
	            {
		    		// Configured for encoding with no surface and no crypto; start must come
		    		// before the buffer arrays are fetched.
		    		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		    		codec.start();
		    		
		    		inputBuffers = codec.getInputBuffers();
		    		outputBuffers = codec.getOutputBuffers();
		    		
		    		bSuccess = true;
	            }
            }
		}
		
		return bSuccess;
	}

	/**
	 * Sets up the video encoder in the same order as JNIinitAudio, but first needs a recognized
	 * YUV 4:2:0 color format from the chosen codec. Returns false when no encoder, color format or
	 * format object is found, and propagates the IOException from codec creation.
	 */
	public boolean JNIinitVideo(int iVideoBitrate, int iVideoWidth, int iVideoHeight, int iVideoFrameRate) throws IOException
	{
		boolean bSuccess = false;
		
		JNIdeInit();
		
		if (mimeType == null)
		{
			Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[configureVideo] m_outputMimeFormat == null");
		}
		else
		{
			if (bufferInfo == null)
			{
				bufferInfo = new MediaCodec.BufferInfo();
			}
			
			MediaCodecInfo videoCodecInfo = selectCodec(mimeType);
	            
	        if (videoCodecInfo == null)
	        {
	        	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[configureVideo] selectCodec(" + mimeType + ") failed!");
	        }
	        else
	        {
		        int iVideoColorFormat = selectColorFormat(videoCodecInfo, mimeType);
		        
		        // 0 means the codec lists none of the three recognized YUV 4:2:0 layouts, so no
		        // format is built.
		        if (iVideoColorFormat == 0)
		        {
		        	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[configureVideo] selectColorFormat() returned " + colorFormatToString(iVideoColorFormat) + "!");
		        }
		        else
		        {
                    format = MediaFormat.createVideoFormat(mimeType, iVideoWidth, iVideoHeight);
                    
                    if (format == null)
                    {
                    	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[configureVideo]  MediaFormat.createVideoFormat() failed!");
                    }
                    else
                    {
                        // The raw frames supplied by native code must be in this chosen color
                        // format, since it is what the codec is configured to read.
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, iVideoColorFormat);
                        format.setInteger(MediaFormat.KEY_BIT_RATE, iVideoBitrate);
                        format.setInteger(MediaFormat.KEY_FRAME_RATE, iVideoFrameRate);
                        // An I-frame interval of 1 asks for a key frame every second.
                        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                        
			            codec = MediaCodec.createByCodecName(videoCodecInfo.getName());
			            
			            if (codec == null)
			            {
			            	Log.e(TRAKAX_LOG_ID, logPrefix + " [FAIL] -[configureVideo]  MediaFormat.createByCodecName(" + videoCodecInfo.getName() + ") failed!");
			            }
			            else
			            {
				    		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				    		codec.start();
					        
				    		inputBuffers = codec.getInputBuffers();
				    		outputBuffers = codec.getOutputBuffers();
				    		
				    		bSuccess = true;
			            }
                    }
			    }
            }
		    
		}
		
		return bSuccess;
	}
}
