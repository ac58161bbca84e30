/*
 * Single callback that receives one boolean when toggled.
 */
package com.samsung.spensdk.listener;

public interface FlagListener {
    public abstract void onToggle(boolean z);
}
