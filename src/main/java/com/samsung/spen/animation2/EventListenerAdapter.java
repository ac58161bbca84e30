/*
 * Receives integer and flag change notifications and does nothing with either; the AnimationEngine
 * passed to the constructor is only stored.
 */
package com.samsung.spen.animation2;

import com.samsung.spensdk.listener.ValueChangeListener;

class EventListenerAdapter implements ValueChangeListener {
    final AnimationEngine engine;

    EventListenerAdapter(final AnimationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onIntChanged(int pos) {

    }

    @Override
    public void onFlagChanged(boolean flag) {

    }
}
