package com.peltarix.TrakAx;

import android.view.Surface;

/**
 * Holds the input Surface of an encoder configured for surface input
 * (MediaCodec.createInputSurface).
 */
public class EncoderInputSurface
{
	private Surface surface = null;

	public EncoderInputSurface(Surface inputSurface)
	{
		// Only this Surface is released here; the encoder that made it is not.
		surface = inputSurface;
	}

	/** Releases the Surface; the encoder stops taking frames from it. */
	public void release()
	{
		if (surface != null)
		{
			// Nulled so that a second release call does nothing.
			surface.release();
			surface = null;
		}
	}
}
