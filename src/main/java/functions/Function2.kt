package functions

/**
 * A function that takes 2 arguments.
 *
 * @param P1 type of the 1st argument.
 * @param P2 type of the 2nd argument.
 * @param R return type of the function.
 */
public interface Function2<in P1, in P2, out R> : Function<R> {
  /** Invokes the function with the specified arguments. */
  public operator fun invoke(p1: P1, p2: P2): R
}
