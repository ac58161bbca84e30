/*
 * Single callback that receives the selected index.
 */
package com.samsung.spensdk.listener;

public interface IndexListener {
    void onIndexSelected(int index);
}
