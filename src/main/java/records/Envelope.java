/*
 * Bundles a log payload kind with the install config it was made under.
 */
package records;

import telemetry.InstallConfig;
import telemetry.LogPayload;

public final class Envelope {
    public LogPayload payload;
    public InstallConfig config;
}
