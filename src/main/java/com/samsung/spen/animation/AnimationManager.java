package com.samsung.spen.animation;

/**
 * Drives an AnimationEngine handed in by the caller. The engine gets this manager's four no-op
 * listeners, and the steps run on an AnimationHandler: each step that finds the engine still
 * running queues the next one, so taskNum counts the steps run and totalTasks the steps queued.
 */
class AnimationManager
{
    final AnimationEngine engine;
    final AnimationHandler handler;
    boolean finished;
    int taskNum;
    int totalTasks;

    AnimationManager(AnimationEngine engine)
    {
        this.engine = engine;
        engine.setStateListener(new NoOpStateListener(this));
        engine.setGestureListener(new NoOpGestureListener(this));
        engine.setAnimationListener(new NoOpEventListener(this));
        engine.setActionListener(new NoOpAnimationListener(this));
        handler = new AnimationHandler(this);
    }

    /**
     * Resets the counters and queues the first step.
     */
    void start()
    {
        finished = false;
        taskNum = 0;
        // Counts the step queued just below.
        totalTasks = 1;
        handler.sendEmptyMessage(1);
    }

    /**
     * Returns false once the engine has stopped running. Otherwise the step is counted and, when
     * queueNext is true, the next step is queued.
     */
    boolean runStep(boolean queueNext)
    {
        if (!engine.isRunning())
            return false;
        // A step counts only while the engine runs. A step that finds the engine stopped adds
        // nothing and queues nothing.
        taskNum = taskNum + 1;
        // Passing false ends the chain after this step, even while the engine runs.
        if (queueNext)
            handler.sendEmptyMessage(1);
        return true;
    }
}
