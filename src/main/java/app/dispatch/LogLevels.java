/*
 * Treats log level 2 and above as verbose, so level 1 is not.
 */
package app.dispatch;

public final class LogLevels {
    public static boolean isVerbose(int level) {
        return level >= 2;
    }
}
