/*
 * Single callback that receives two boolean flags at once.
 */
package com.samsung.spensdk.listener;

public interface DualFlagListener {
    void onFlagsChanged(boolean flag, boolean flag2);
}
