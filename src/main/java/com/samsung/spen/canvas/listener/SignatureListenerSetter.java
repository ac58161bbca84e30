/*
 * Contract for receiving the listener that signature data is delivered to.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.spen.engine.signature.OnSignatureDataListener;

public interface SignatureListenerSetter {

	void onSetOnSignatureDataListener(OnSignatureDataListener onSignatureDataListener);
}
