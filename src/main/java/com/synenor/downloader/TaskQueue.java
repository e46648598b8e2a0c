package com.synenor.downloader;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.arch.core.internal.SafeIterableMap;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Deduplicates tasks by key, assigns sequence numbers, and feeds a single dispatcher.
 */
public class TaskQueue {

    @SuppressLint("RestrictedApi")
    private final SafeIterableMap<String, Task> mCurrentRequests;

    /** The queue of requests that are actually going out to the network. */
    private final PriorityBlockingQueue<Task> mNetworkQueue =
            new PriorityBlockingQueue<>();

    private final Jackal jackal;

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();

    private TaskDispatcher mDispatcher;

    @SuppressLint("RestrictedApi")
    public TaskQueue(Jackal jackal) {
        this.jackal = jackal;
        mCurrentRequests = new SafeIterableMap<>();
    }

    public void start() {
        // Stopping first keeps a restart from leaving two dispatchers on the same queue.
        stop(); // Make sure any currently running dispatchers are stopped.
        mDispatcher = new TaskDispatcher(jackal, mNetworkQueue);
        mDispatcher.start();
    }

    /**
     * Stops network dispatchers.
     */
    public void stop() {
        if (mDispatcher != null) {
            mDispatcher.quit();
        }
    }


    /**
     * Adds a Task to the dispatch queues.
     *
     * @param task The request to service
     * @return The passed-in request, or null if a task with the same key was already added
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    public Task add(Task task) {
        task.addMarker("add to task queue");
        Task existTask;
        // The lock makes the check and the insert atomic when several threads add the same key.
        synchronized (mCurrentRequests) {
            existTask = mCurrentRequests.putIfAbsent(task.getKey(), task);
            task.addMarker("request was absent:" + (existTask == null ? "Nil" : existTask.getSequence()));
        }
        // We have a request to be run and the first.
        if (existTask == null) {
            // Only accepted tasks get a sequence. A lower number sorts earlier in the network
            // queue.
            task.setSequence(getSequenceNumber());
            task.addMarker("waiting for fly");
            mNetworkQueue.add(task);
            return task;
        } else {
            task.addMarker("request was in fly:" + existTask.getSequence());
            // The duplicate closes its marker log and is never queued. The caller receives null.
            task.finish();
        }
        return null;
    }

    /**
     * Gets a sequence number.
     * @return 序列
     */
    int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

}
