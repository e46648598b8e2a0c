/*
 * Captures the binder delivered when a bound service connects so that another thread can take it
 * from bindingQueue. onServiceConnected does the offer on a shared pool instead of on the calling
 * thread.
 */
package app.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BinderWaiter implements ServiceConnection {
    /**
     * With a core size of 0 and a bounded queue, tasks mostly run on one thread; extra threads up
     * to 3 start only once 2048 tasks are waiting, and further tasks are silently discarded.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());
    public boolean connected = false;
    /**
     * Capacity 1: offer returns false and drops the binder if one is already waiting, so only the
     * first untaken binder is kept.
     */
    public final LinkedBlockingQueue<IBinder> bindingQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName componentName, final IBinder binder) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    System.currentTimeMillis();
                    bindingQueue.offer(binder);
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        System.currentTimeMillis();
    }
}
