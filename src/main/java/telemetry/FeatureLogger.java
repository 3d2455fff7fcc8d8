/*
 * Per-logger app identity and mode, with these defaults: no version override, a provider that
 * reads the SDK level, and an in-memory sink.
 */
package telemetry;

public class FeatureLogger {
    public static LanguageList cachedLanguages;

    public String appId;
    public String appVersion;
    public int mode;
    public OptionalValue versionOverride = new OptionalValue(null);
    public VersionProvider versionProvider = new VersionProvider();
    public LogSink sink = new LogSink();
}
