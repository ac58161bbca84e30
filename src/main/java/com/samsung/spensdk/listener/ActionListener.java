/*
 * Callback interface with a no-argument action and an index-carrying action.
 */
package com.samsung.spensdk.listener;

public interface ActionListener {
    void onAction();
    void onActionIndex(int index);
}
