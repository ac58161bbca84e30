package com.peltarix.TrakAx;

/** Thread that runs the given task and rethrows whatever it throws. */
final class ExceptionRethrowThread extends Thread {
  
  final Runnable task;
  ExceptionRethrowThread(Runnable task){
    super();
    this.task=task;
  }

  @Override
  public void run() {
    try {
      task.run();
    } catch (Throwable throwable){
      // Throwable is rethrown unchanged, so it still reaches the thread's uncaught handler.
      throw throwable;
    }
  }
} //ExceptionRethrowThread
