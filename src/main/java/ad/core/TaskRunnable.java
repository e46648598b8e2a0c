package ad.core;

/**
 * Run on AdConfig.executor when a reward load starts. The first commit does not say what the task
 * does beyond being started there, so it does nothing more.
 */
public class TaskRunnable implements Runnable {
    public final TaskHolder holder;

    public TaskRunnable(TaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
    }
}
