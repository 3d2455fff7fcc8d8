/*
 * Pairs a CallbackHolder body with the install metadata logged alongside it.
 */
package logs;

import support.CallbackHolder;
import telemetry.InstallMetadata;

public final class LogEntry {
    public CallbackHolder body;
    public InstallMetadata metadata;
}
