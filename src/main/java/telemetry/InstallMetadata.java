/*
 * Metadata attached to log records: app identity, languages, install reference, SDK and event
 * versions, and mode.
 */
package telemetry;

public final class InstallMetadata {
    public String appId;
    public String appVersion;
    public Object languages;
    public Boolean standalone;
    public String installReference;
    public String label;
    public String sdkVersion;
    public int eventVersion;
    public int mode;
}
