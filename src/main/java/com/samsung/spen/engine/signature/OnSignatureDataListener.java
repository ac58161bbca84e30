package com.samsung.spen.engine.signature;

/**
 * Receiver of signature data, handed to SignatureListenerSetter.onSetOnSignatureDataListener.
 */
public interface OnSignatureDataListener {
}
