/*
 * Posts runnables to a Handler through wrappers that hold the caller's runnable only weakly, while
 * this object keeps the strong references in a map until each runs or is removed. Messages go
 * straight to an inner Handler whose callback reference is weak, but this object also holds it
 * strongly. Once the WeakHandler is collected, both the map and the callback can go, and queued
 * wrappers and messages then do nothing. Each wrapper counts its queued posts so that the map
 * entry outlives every pending post of the same runnable.
 */
package com.telrono.core.toolbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;


/**
 * 消息队列只弱引用Runnable和Callback,避免Activity等泄漏<br/>
 * 它们由WeakHandler自身持有,WeakHandler被回收后不再执行
 */
public class WeakHandler {

	/**
	 * This strong reference keeps the callback alive exactly as long as this object, since
	 * ExecHandler only holds it weakly.
	 */
	private final Handler.Callback callback;

	private final ExecHandler handler;

	// The callers' runnables, held here until they run or are removed; each maps to the wrapper
	// that was posted.
	private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

	public WeakHandler(@NonNull Looper looper) {
		this(looper, null);
	}

	public WeakHandler(@Nullable Handler.Callback callback) {
		this(Looper.myLooper(), callback);
	}

	public WeakHandler(@NonNull Looper looper, @Nullable Handler.Callback callback) {
		this.callback = callback;
		// A null callback gives the inner handler no reference at all, so its handleMessage
		// ignores every message.
		this.handler = new ExecHandler(looper, callback == null ? null : new WeakReference<>(callback));
	}

	/**
	 * The queue gets the wrapper, not r; passing the same r to removeCallbacks finds that wrapper
	 * through the map.
	 */
	public final boolean post(@NonNull Runnable r) {
		return handler.post(wrap(r));
	}

	public final boolean postDelayed(@NonNull Runnable r, long delayMillis) {
		return handler.postDelayed(wrap(r), delayMillis);
	}

	/**
	 * Removing the map entry first means a wrapper already running will no longer match it; the
	 * handler then drops every queued post of that one wrapper.
	 */
	public final void removeCallbacks(@NonNull Runnable r) {
		WeakRunnable weakRunnable;
		synchronized (runnables) {
			weakRunnable = runnables.remove(r);
		}
		if (weakRunnable != null) {
			handler.removeCallbacks(weakRunnable);
		}
	}

	/**
	 * Messages are not wrapped; only the callback held by ExecHandler is weak.
	 */
	public final boolean sendMessage(@NonNull Message msg) {
		return handler.sendMessage(msg);
	}

	public final boolean sendEmptyMessage(int what) {
		return handler.sendEmptyMessage(what);
	}

	public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public final void removeMessages(int what) {
		handler.removeMessages(what);
	}

	/**
	 * Posting the same runnable again reuses its wrapper and only raises the count, so the map has
	 * one entry per runnable however often it is posted.
	 */
	private WeakRunnable wrap(@NonNull Runnable r) {
		synchronized (runnables) {
			WeakRunnable weakRunnable = runnables.get(r);
			if (weakRunnable == null) {
				weakRunnable = new WeakRunnable(r, runnables);
				runnables.put(r, weakRunnable);
			}
			weakRunnable.pending++;
			return weakRunnable;
		}
	}

	private static class ExecHandler extends Handler {

		private final WeakReference<Handler.Callback> callback;

		ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
			super(looper);
			this.callback = callback;
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			// The callback may already be collected, or never given; in both cases the message is
			// ignored.
			Handler.Callback cb = callback == null ? null : callback.get();
			if (cb != null) {
				cb.handleMessage(msg);
			}
		}
	}

	/**
	 * Holds the map weakly as well, so queued wrappers do not keep the WeakHandler's state alive.
	 */
	private static class WeakRunnable implements Runnable {

		private final WeakReference<Runnable> delegate;

		private final WeakReference<Map<Runnable, WeakRunnable>> owner;

		// Posts of this wrapper still queued; guarded by the owner map.
		int pending;

		WeakRunnable(Runnable delegate, Map<Runnable, WeakRunnable> owner) {
			this.delegate = new WeakReference<>(delegate);
			this.owner = new WeakReference<>(owner);
		}

		@Override
		public void run() {
			Runnable r = delegate.get();
			Map<Runnable, WeakRunnable> runnables = owner.get();
			// Either the caller's runnable or the owning WeakHandler is gone, so nothing runs and
			// there is no entry left to clean up.
			if (r == null || runnables == null) {
				return;
			}
			synchronized (runnables) {
				// The identity check skips counting when removeCallbacks already dropped this
				// wrapper. Example: two posts give pending 2; the first run leaves 1 and keeps the
				// entry, the second reaches 0 and removes it.
				if (runnables.get(r) == this && --pending <= 0) {
					runnables.remove(r);
				}
			}
			// Runs outside the lock, so the runnable may post or remove on this handler without
			// holding the map.
			r.run();
		}
	}
}
