/*
 * Produces a value on demand and, like Callable, may throw any exception.
 */
package work;

public interface ValueSource {
    Object call() throws Exception;
}
