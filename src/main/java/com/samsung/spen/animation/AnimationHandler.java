/*
 * Handles Android messages for animation: a message with what 1 runs one manager step, other codes
 * are ignored, and the manager's finished flag and task counters carry the state between messages.
 */
package com.samsung.spen.animation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AnimationHandler extends Handler
{
    final AnimationManager manager;

    AnimationHandler(AnimationManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 1:
            // After finished is set, any message still queued only logs a skip and runs no step.
            if (manager.finished)
                Log.w("AnimationManager", "Skip handler task");
            else
            if (!manager.runStep(true))
            {
                manager.finished = true;
                Log.w("AnimationManager", (new StringBuilder()).append("Animation Completed or error occurred. Set TaskNum(").append(manager.taskNum).append(") to ").append(manager.totalTasks).toString());
                // Example: taskNum 3 and totalTasks 5 logs "Set TaskNum(3) to 5" and leaves
                // taskNum at 5.
                manager.taskNum = manager.totalTasks;
            } else
            {
                // A successful step increments totalTasks instead.
                manager.totalTasks = manager.totalTasks + 1;
            }
            break;
        }
        super.handleMessage(message);
    }
}
