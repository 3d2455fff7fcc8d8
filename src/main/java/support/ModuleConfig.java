/*
 * An InstallConfig subtype that adds no fields of its own.
 */
package support;

import telemetry.InstallConfig;

public final class ModuleConfig extends InstallConfig {
}
