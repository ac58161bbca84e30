/*
 * Interface only, with no state; the int-indexed overloads of setTextSize, setLineSpacing and
 * setRotation take an index beside the value, and the others take only the value.
 */
package com.samsung.spen.core.event;

import com.samsung.spensdk.listener.TextResolver;

/**
 * Text entry, text style, rotation and history calls. Each boolean result tells whether the call
 * took effect.
 */
public interface EventListener {
    void setTextResolver(TextResolver textResolver);
    boolean isTextMode();
    boolean setTextSize(float size);
    boolean setTextColor(int color);
    boolean setTextSize(int index, float size);
    boolean setFont(String font, boolean flag, float size, boolean flag1);
    boolean setBold(boolean bold);
    boolean setTextStyle(boolean bold, boolean italic, boolean underline);
    boolean commitText();
    boolean setLineSpacing(float spacing);
    boolean setLineSpacing(int index, float spacing);
    boolean setItalic(boolean italic);
    boolean cancelText();
    boolean setRotation(float degrees);
    boolean setRotation(int index, float degrees);
    /**
     * undo and redo take no argument, so each acts on the implementation's own history.
     */
    boolean undo();
    boolean redo();
}
