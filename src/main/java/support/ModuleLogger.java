/*
 * Its static cachedLanguages is a separate field from FeatureLogger's and holds an ArraySequence.
 */
package support;

import telemetry.FeatureLogger;

public final class ModuleLogger extends FeatureLogger {
    public static ArraySequence cachedLanguages;
}
