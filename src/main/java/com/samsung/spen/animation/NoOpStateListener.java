/*
 * State listener with no effect: setActive and setVisible ignore their argument, isActive returns
 * false even after setActive(true), and both applyPenSettings overloads reject the settings by
 * returning false.
 */
package com.samsung.spen.animation;

import com.samsung.spen.core.state.StateListener;

class NoOpStateListener
    implements StateListener
{

    final AnimationManager manager;

    NoOpStateListener(AnimationManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void setActive(boolean active)
    {
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean applyPenSettings(int toolType, float thickness, int color)
    {
        return false;
    }

    /**
     * The name argument is ignored like the rest.
     */
    @Override
    public boolean applyPenSettings(int toolType, float thickness, int color, String name)
    {
        return false;
    }

    @Override
    public void setVisible(boolean visible)
    {
    }
}
