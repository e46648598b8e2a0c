package preconditions;

/**
 * A Preconditions utility class.
 *
 */
public final class Preconditions {

    /**
     * Returns value unchanged when isValid holds, so it can be used inline. A failed check throws
     * IllegalArgumentException, not IllegalStateException.
     */
    public static <T> T requireState(String msg, T value, boolean isValid) {
        if (!isValid) {
            throw new IllegalArgumentException("state should be: " + msg);
        }
        return value;
    }

    public static void checkState(String msg, boolean isValid) {
        if (!isValid) {
            throw new IllegalArgumentException("state should be: " + msg);
        }
    }

    /**
     * Ensures that the given {@link java.lang.Object} is not null.
     *
     * @param arg : Name of the argument, used in the exception message.
     * @throws IllegalArgumentException if object is NULL.
     */
    public static <T> T requireNotNull(String arg, T object) {
        if (object == null) {
            throw new IllegalArgumentException(arg + " can not be null");
        }

        return object;
    }

}
