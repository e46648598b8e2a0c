package ad.core;

/**
 * Handed to a TaskRunnable when a reward load starts.
 */
public class TaskHolder {
}
