/*
 * Returns the given name unchanged.
 */
package common;

public final class TraceNames {
    public static String prepare(String name) {
        return name;
    }
}
