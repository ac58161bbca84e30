package com.samsung.spen.animation;

import com.samsung.spen.core.event.EventListener;
import com.samsung.spensdk.listener.TextResolver;

/**
 * EventListener stub: the text resolver is discarded, and each text, style, rotation and commit
 * call returns false without changing state, so isTextMode is always false.
 */
class NoOpEventListener
    implements EventListener
{

    final AnimationManager manager;

    NoOpEventListener(AnimationManager animationmanager)
    {
        super();
        manager = animationmanager;
    }

    @Override
    public void setTextResolver(TextResolver textresolver)
    {
    }

    @Override
    public boolean isTextMode()
    {
        return false;
    }

    @Override
    public boolean setTextSize(float f)
    {
        return false;
    }

    @Override
    public boolean setTextColor(int i)
    {
        return false;
    }

    @Override
    public boolean setTextSize(int i, float f)
    {
        return false;
    }

    @Override
    public boolean setFont(String s, boolean flag, float f, boolean flag1)
    {
        return false;
    }

    @Override
    public boolean setBold(boolean flag)
    {
        return false;
    }

    @Override
    public boolean setTextStyle(boolean flag, boolean flag1, boolean flag2)
    {
        return false;
    }

    @Override
    public boolean commitText()
    {
        return false;
    }

    @Override
    public boolean setLineSpacing(float f)
    {
        return false;
    }

    @Override
    public boolean setLineSpacing(int i, float f)
    {
        return false;
    }

    @Override
    public boolean setItalic(boolean flag)
    {
        return false;
    }

    @Override
    public boolean cancelText()
    {
        return false;
    }

    @Override
    public boolean setRotation(float f)
    {
        return false;
    }

    @Override
    public boolean setRotation(int i, float f)
    {
        return false;
    }

    /**
     * Undo and redo always return false here, so callers see no history step taken.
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
