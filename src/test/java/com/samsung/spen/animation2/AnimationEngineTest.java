/*
 * Checks that constructing AnimationEngine registers three adapter listeners with a proxy
 * AnimationLibrary and sends a default progress message. setProgressInfo must pass title, message
 * and flag through, and replace some progress types with 1.
 */
package com.samsung.spen.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AnimationEngineTest {

    @Test
    public void progressTypeFallsBackToOne() {
        Map<String, Object> given = new HashMap<>();
        List<List<Object>> progress = new ArrayList<>();
        AnimationLibrary library = (AnimationLibrary) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AnimationLibrary.class}, (p, m, a) -> {
                    // Progress calls are kept whole and in order, so the constructor's default
                    // call appears first in the expected list.
                    if (m.getName().equals("setProgressInfo"))
                        progress.add(Arrays.asList(a));
                    else
                        given.put(m.getName(), a[0]);
                    return null;
                });
        AnimationEngine engine = new AnimationEngine(library);
        assertTrue(given.get("setCanvasBackgroundListener") instanceof CanvasBackgroundAdapter);
        assertTrue(given.get("setObjectEventListener") instanceof CanvasListenerAdapter);
        assertTrue(given.get("setSpenEventListener") instanceof EventListenerAdapter);

        engine.setProgressInfo("t", null, 0, true);
        engine.setProgressInfo("t", "m", 2, false);
        engine.setProgressInfo("t", "m", -1, false);
        // Traced: type 0 arrives as 0, while 2 and -1 both arrive as 1; the null message and the
        // true flag pass unchanged.
        assertEquals(Arrays.asList(Arrays.asList("SAMM Animation Library", "Please Wait...", 1, false),
                Arrays.asList("t", null, 0, true), Arrays.asList("t", "m", 1, false), Arrays.asList("t", "m", 1, false)),
                progress);
    }
}
