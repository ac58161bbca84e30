/*
 * Four boolean callbacks for lock, visibility, enabled and selection changes.
 */
package com.samsung.spensdk.listener;

public interface FlagsListener {
    void onLockChanged(boolean lockMode);
    void onVisibilityChanged(boolean visible);
    void onEnabledChanged(boolean enabled);
    void onSelectionChanged(boolean selection);
}
