/*
 * Single callback that receives the index after a change.
 */
package com.samsung.spensdk.listener;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
