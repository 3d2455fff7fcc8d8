/*
 * Pairs a log envelope with the install metadata that goes with it.
 */
package app.dispatch;

import records.Envelope;
import telemetry.InstallMetadata;

public final class LogRecord {
    public Envelope envelope;
    public InstallMetadata metadata;
}
