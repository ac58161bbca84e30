package com.samsung.spen.animation2;

/**
 * Joins an AnimationLibrary handed in by the caller to this package's adapters: the library gets a
 * background adapter, a canvas event adapter and a value-change adapter, and the progress dialog
 * settings kept in a ProgressConfig.
 */
public class AnimationEngine {
    final AnimationLibrary library;
    final ProgressConfig progressConfig;

    public AnimationEngine(AnimationLibrary library) {
        this.library = library;
        this.progressConfig = new ProgressConfig(this);
        library.setCanvasBackgroundListener(new CanvasBackgroundAdapter(this));
        library.setObjectEventListener(new CanvasListenerAdapter(this));
        library.setSpenEventListener(new EventListenerAdapter(this));
        // Sent once here, so the library holds ProgressConfig's values before any setProgressInfo
        // call.
        applyProgressInfo();
    }

    /**
     * The values go through ProgressConfig, so an unknown progress type reaches the library as 1.
     */
    public void setProgressInfo(String title, String message, int progressType, boolean cancelable) {
        progressConfig.setProgressInfo(title, message, progressType, cancelable);
        // Sent again on every call. The library gets the values as ProgressConfig has stored them,
        // not the raw arguments.
        applyProgressInfo();
    }

    private void applyProgressInfo() {
        library.setProgressInfo(progressConfig.title, progressConfig.message, progressConfig.type, progressConfig.cancelable);
    }
}
