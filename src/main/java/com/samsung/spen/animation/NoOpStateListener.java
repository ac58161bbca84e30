package com.samsung.spen.animation;

import com.samsung.spen.core.state.StateListener;

/**
 * StateListener stub: setters are ignored and every query returns false, so it always reports
 * inactive and no pen settings applied.
 */
class NoOpStateListener
    implements StateListener
{

    final AnimationManager manager;

    NoOpStateListener(AnimationManager animationmanager)
    {
        super();
        manager = animationmanager;
    }

    @Override
    public void setActive(boolean flag)
    {
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean applyPenSettings(int i, float f, int j)
    {
        return false;
    }

    @Override
    public boolean applyPenSettings(int i, float f, int j, String s)
    {
        return false;
    }

    @Override
    public void setVisible(boolean flag)
    {
    }
}
