/*
 * Single callback that receives the new mode as an int.
 */
package com.samsung.spensdk.listener;

public interface ModeListener {

    void onModeChanged(int mode);

}
