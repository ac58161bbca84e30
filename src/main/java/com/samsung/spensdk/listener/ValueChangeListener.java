/*
 * Callbacks that receive a changed int index or a changed boolean flag.
 */
package com.samsung.spensdk.listener;

public interface ValueChangeListener {
    void onIntChanged(int index);
    void onFlagChanged(boolean flag);
}
