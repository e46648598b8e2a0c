package functions

/**
 * A function that takes 6 arguments.
 *
 * @param P1 type of the 1st argument.
 * @param P2 type of the 2nd argument.
 * @param P3 type of the 3rd argument.
 * @param P4 type of the 4th argument.
 * @param P5 type of the 5th argument.
 * @param P6 type of the 6th argument.
 * @param R return type of the function.
 */
public interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R>
