/*
 * Action listener whose onAction and onActionIndex callbacks do nothing, so any action or index
 * reported to it is dropped.
 */
package com.samsung.spen.animation;

import com.samsung.spensdk.listener.ActionListener;

class NoOpAnimationListener
    implements ActionListener
{

    final AnimationManager manager;

    NoOpAnimationListener(AnimationManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onAction()
    {
    }

    @Override
    public void onActionIndex(int index)
    {
    }
}
