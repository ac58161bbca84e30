/*
 * Checks AnimationManager against a proxy AnimationEngine that stores each setter's argument under
 * the method name and answers isRunning true for its first two polls, then false. The constructor
 * must hand the engine four no-op listeners. start() is then driven by idling Robolectric's main
 * looper, the counters are checked, and a late step message must be dropped once the manager is
 * finished.
 */
package com.samsung.spen.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationManagerTest {

    @Test
    public void stepsRunUntilTheEngineStops() {
        Map<String, Object> given = new HashMap<>();
        int[] polls = {0};
        AnimationEngine engine = (AnimationEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AnimationEngine.class}, (p, m, a) -> {
                    // isRunning is the only engine call answered with a value; every other call is
                    // taken as a one-argument setter.
                    if (m.getName().equals("isRunning"))
                        return ++polls[0] <= 2;
                    given.put(m.getName(), a[0]);
                    return null;
                });
        AnimationManager manager = new AnimationManager(engine);
        assertTrue(given.get("setStateListener") instanceof NoOpStateListener);
        assertTrue(given.get("setGestureListener") instanceof NoOpGestureListener);
        assertTrue(given.get("setAnimationListener") instanceof NoOpEventListener);
        assertTrue(given.get("setActionListener") instanceof NoOpAnimationListener);

        // Two running steps each queue one more; the third finds the engine stopped.
        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls run 1 true, 2 true, 3 false, so there are exactly three polls and three counted
        // tasks.
        assertEquals(3, polls[0]);
        assertTrue(manager.finished);
        assertEquals(3, manager.taskNum);
        assertEquals(3, manager.totalTasks);

        // Once finished, a step message is dropped without polling the engine.
        manager.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, polls[0]);
    }
}
