package com.peltarix.TrakAx;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * A Surface a decoder renders into, backed by a SurfaceTexture of the given size. Frames are never
 * taken from it (no updateTexImage), so it needs no GL texture and gets the name 0.
 */
public class DecoderOutputSurface
{
	private SurfaceTexture surfaceTexture = null;
	private Surface surface = null;

	public DecoderOutputSurface(int width, int height)
	{
		// Texture name 0 is never bound; that holds only while nothing calls updateTexImage on
		// this SurfaceTexture.
		surfaceTexture = new SurfaceTexture(0);
		surfaceTexture.setDefaultBufferSize(width, height);
		surface = new Surface(surfaceTexture);
	}

	/** The Surface to pass to MediaCodec.configure */
	public Surface getSurface()
	{
		return surface;
	}

	/** Releases the Surface, then the SurfaceTexture behind it. */
	public void release()
	{
		if (surface != null)
		{
			// The Surface goes first because it was made from the SurfaceTexture. Both fields are
			// nulled, so a second release does nothing.
			surface.release();
			surface = null;
		}
		if (surfaceTexture != null)
		{
			surfaceTexture.release();
			surfaceTexture = null;
		}
	}
}
