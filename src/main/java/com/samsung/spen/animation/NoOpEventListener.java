/*
 * Event listener that refuses every text, rotation and history request: each boolean method
 * returns false, setTextResolver ignores its argument, and isTextMode reports that text mode is
 * off.
 */
package com.samsung.spen.animation;

import com.samsung.spen.core.event.EventListener;
import com.samsung.spensdk.listener.TextResolver;

class NoOpEventListener
    implements EventListener
{

    final AnimationManager manager;

    NoOpEventListener(AnimationManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void setTextResolver(TextResolver textResolver)
    {
    }

    @Override
    public boolean isTextMode()
    {
        return false;
    }

    @Override
    public boolean setTextSize(float size)
    {
        return false;
    }

    @Override
    public boolean setTextColor(int color)
    {
        return false;
    }

    /**
     * The index overloads, like this one, return false for any index, including out-of-range ones.
     */
    @Override
    public boolean setTextSize(int index, float size)
    {
        return false;
    }

    @Override
    public boolean setFont(String font, boolean flag, float size, boolean flag1)
    {
        return false;
    }

    @Override
    public boolean setBold(boolean bold)
    {
        return false;
    }

    @Override
    public boolean setTextStyle(boolean bold, boolean italic, boolean underline)
    {
        return false;
    }

    /**
     * commitText and cancelText both return false whether or not any text was set beforehand,
     * since no setter stores anything.
     */
    @Override
    public boolean commitText()
    {
        return false;
    }

    @Override
    public boolean setLineSpacing(float spacing)
    {
        return false;
    }

    @Override
    public boolean setLineSpacing(int index, float spacing)
    {
        return false;
    }

    @Override
    public boolean setItalic(boolean italic)
    {
        return false;
    }

    @Override
    public boolean cancelText()
    {
        return false;
    }

    /**
     * Rotation is rejected for any degree value, including 0.
     */
    @Override
    public boolean setRotation(float degrees)
    {
        return false;
    }

    @Override
    public boolean setRotation(int index, float degrees)
    {
        return false;
    }

    /**
     * undo and redo return false because no edit history is kept.
     */
    @Override
    public boolean undo()
    {
        return false;
    }

    @Override
    public boolean redo()
    {
        return false;
    }
}
