/*
 * Config that carries an install reference; ModuleConfig extends it.
 */
package telemetry;

public class InstallConfig {
    public String installReference;
}
