/*
 * Single callback with no arguments, signalling an update.
 */
package com.samsung.spensdk.listener;

public interface UpdateListener {
    void onUpdate();
}
