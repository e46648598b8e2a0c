/*
 * Process-wide singleton that posts Runnables either to the main thread or to one background
 * HandlerThread. Both handlers are built once in the private constructor, so every caller shares a
 * single worker queue, and tasks posted there run one at a time in order of their due time.
 */
package com.synenor.component.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ExecutorServiceUtils {

  private final Handler uiHandler;
  private final Handler workHandler;

  private static volatile ExecutorServiceUtils INSTANCE;
  private static HandlerThread sWorkerThread = new HandlerThread("SDK-Worker-Thread");

  private ExecutorServiceUtils() {
    uiHandler = new Handler(Looper.getMainLooper());

    sWorkerThread.start();
    while (sWorkerThread.getLooper() == null) {
      try {
        sWorkerThread.wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    this.workHandler = new Handler(sWorkerThread.getLooper());
  }

  /**
   * Double-checked locking on the volatile INSTANCE lets the constructor, and with it the worker
   * thread start, run at most once; starting the same Thread twice would throw
   * IllegalThreadStateException.
   */
  public static ExecutorServiceUtils get() {
    if (INSTANCE == null) {
      synchronized (ExecutorServiceUtils.class) {
        if (INSTANCE == null) {
          INSTANCE = new ExecutorServiceUtils();
        }
      }
    }
    return INSTANCE;
  }

  public static boolean isUIThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  public void postOnUi(Runnable runnable) {
    uiHandler.post(runnable);
  }

  public void postOnUi(Runnable runnable, long delayMillis) {
    uiHandler.postDelayed(runnable, delayMillis);
  }

  public void postOnWorker(Runnable runnable) {
    this.workHandler.post(runnable);
  }

  public void postOnWorker(Runnable runnable, long delayMillis) {
    this.workHandler.postDelayed(runnable, delayMillis);
  }

  public void removeOnUi(Runnable runnable) {
    uiHandler.removeCallbacks(runnable);
  }
}
