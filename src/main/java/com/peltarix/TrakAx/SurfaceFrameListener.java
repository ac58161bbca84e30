/*
 * Runs when a decoded video frame reaches the decoder's SurfaceTexture: it latches the frame into
 * the texture, tells native code, and sets the owner's decode-error flag on failure or on an
 * unknown texture. In every case it then counts down the owner's latch, releasing the thread
 * waiting in getDecodedPacket.
 */
package com.peltarix.TrakAx;

import android.graphics.SurfaceTexture;
import android.util.Log;

class SurfaceFrameListener implements SurfaceTexture.OnFrameAvailableListener {
	final MediaDecoder decoder;
	SurfaceFrameListener(MediaDecoder mediaDecoder) { decoder = mediaDecoder; }
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (surfaceTexture == decoder.m_surfaceTexture) {
			try {
				decoder.m_surfaceTexture.updateTexImage();
				MainActivity.NativeGlDecodedFrameAvailable();
			} catch (Exception e) {
				Log.e("[J]TrakAx", decoder.logPrefix + " [FAIL] [onFrameAvailable] Caught Exception m_surfaceTexture.updateTexImage()!"
						+ e.getMessage());
				e.printStackTrace();
				// getDecodedPacket checks this flag after its await and returns null for the
				// frame.
				decoder.m_owner.m_bDecodeError = true;
			}
		} else {
			Log.e("[J]TrakAx", decoder.logPrefix + " [FAIL] [onFrameAvailable]  Unknown surface texture!");
			decoder.m_owner.m_bDecodeError = true;
		}
		// Wake up the decoder thread waiting for this frame.
		if (decoder.m_owner.m_completeLatch != null) {
			decoder.m_owner.m_completeLatch.countDown();
		} else {
			Log.e("[J]TrakAx", decoder.logPrefix + " [FAIL] [onFrameAvailable] !m_completeLatch");
		}
	}
}
