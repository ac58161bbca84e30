package com.peltarix.TrakAx;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Allow passing raw data and encodec data at the same time
*/
public class EncoderPacket 
{
	private static final String TRAKAX_LOG_ID = "[J]TrakAx";
	
	private static final boolean LOG = false;
	private static final String CLASSNAME = "[EncoderPacket]";
	
	/**
	 * Result of the last call
	 */
	public int m_iResult = -1;

	public long m_lTsUsec = -1;

	/**
	 * The buffer for unencoded data
	 */
	public ByteBuffer m_bytBuffRawData = null;

	/**
	 * The buffer for encoded data
	 */
	public ByteBuffer m_bytBuffEncodedData = null;

	/**
	 * Has the encoder seen the EOS bit in the last call?
	 */
	public boolean m_bIsEos = false;
	
	public boolean m_bBuffersAreAllocated = false;

	/**
	 * Each capacity must be at least 1; a failed or skipped allocation leaves that buffer null and
	 * the packet marked unallocated.
	 */
	public EncoderPacket(int iRawBufferCapacity, int iEncodedBufferCapacity)
	{
		if (iRawBufferCapacity < 1)
		{
			Log.e(TRAKAX_LOG_ID, CLASSNAME + " [FAIL] [EncoderPacket]iRawBufferCapacity[" + iRawBufferCapacity + "] is invalid!");
		}
		else
		{
			try
			{
				m_bytBuffRawData = ByteBuffer.allocateDirect(iRawBufferCapacity);
			}
			catch (IllegalArgumentException e)
			{
				Log.e(TRAKAX_LOG_ID, CLASSNAME + " [FAIL] [EncoderPacket]m_bytBuffEncodedData = ByteBuffer.allocateDirect(" + iRawBufferCapacity + ") threw IllegalArgumentException!");
				e.printStackTrace();
			}
		}
		
		if (iEncodedBufferCapacity < 1)
		{
			Log.e(TRAKAX_LOG_ID, CLASSNAME + " [FAIL] [EncoderPacket]iEncodedBufferCapacity[" + iEncodedBufferCapacity + "] is invalid!");
		}
		else
		{
			try
			{
				m_bytBuffEncodedData = ByteBuffer.allocateDirect(iEncodedBufferCapacity);
			}
			catch (IllegalArgumentException e)
			{
				Log.e(TRAKAX_LOG_ID, CLASSNAME + " [FAIL] [EncoderPacket] m_bytBuffRawData = ByteBuffer.allocateDirect(" + iEncodedBufferCapacity + ") threw IllegalArgumentException!");
				e.printStackTrace();
			}
		}
		
		// Ready only when both buffers exist; callers test this flag instead of the buffers.
		if (m_bytBuffEncodedData != null && m_bytBuffRawData != null)
		{
			m_bBuffersAreAllocated = true;
		}
	}
	
	/**
	 * Called from Native code
	 */
	public void JNIexplicitlyFree()
	{
		// Dropping the references lets the direct memory be reclaimed; the packet cannot be used
		// again.
		m_bBuffersAreAllocated = false;
		m_bytBuffRawData = null;
		m_bytBuffEncodedData = null;
		
		System.gc(); // Not guaranteed anyway...
	}

	/**
	 * Reset the data structed to call the encdoer next time
	 * Call this when the encoded data has been used
	 * @return m_bBuffersAreAllocated
	 */
	public boolean readyForEncodedData()
	{
		m_iResult = -1;
		m_bIsEos = false;
		
		// Once a buffer is missing the packet stays unallocated; this never sets the flag back to
		// true.
		if (m_bytBuffRawData == null || m_bytBuffEncodedData == null)
		{
			m_bBuffersAreAllocated = false;
		}
		else
		{
			m_bytBuffEncodedData.clear();
		}

		return m_bBuffersAreAllocated;
	}
	
	/**
	 * Reset the data structed to call the encdoer next time
	 * Call this when the encoded data has been used
	 */
	public void reset()
	{
		// Unlike readyForEncodedData this also clears the timestamp and raw buffer, for reuse with
		// a new frame.
		m_iResult = -1;
		m_lTsUsec = -1;
		m_bIsEos = false;

		if (m_bytBuffRawData != null)
		{
			m_bytBuffRawData.clear();
		}
		else
		{
			m_bBuffersAreAllocated = false;
		}
		
		if (m_bytBuffEncodedData != null)
		{
			m_bytBuffEncodedData.clear();
		}
		else
		{
			m_bBuffersAreAllocated = false;
		}
	}

}
