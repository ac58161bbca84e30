/*
 * Holds progress-dialog settings (title, message, type and cancel flag), seeded with defaults and
 * replaced together by setProgressInfo.
 */
package com.samsung.spen.animation2;

public class ProgressConfig {

    final AnimationEngine engine;

    String title;
    String message;
    int type;
    boolean cancelable;

    /**
     * Defaults are type 1 and not cancelable; the engine reference is stored but not read here.
     */
    public ProgressConfig(final AnimationEngine engine) {
        this.engine = engine;
        title = "SAMM Animation Library";
        message = "Please Wait...";
        type = 1;
        cancelable = false;
    }

    public void setProgressInfo(String title, String message, int progressType, boolean cancelable) {
        this.title = title;
        this.message = message;
        // only types 0 and 1 are accepted; anything else falls back to 1
        if(progressType != 1 && progressType != 0)
            progressType = 1;
        this.type = progressType;
        this.cancelable = cancelable;
    }
}
