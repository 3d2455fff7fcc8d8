/*
 * An enum with the single payload kind EVENT.
 */
package support;

public enum ModulePayload {
    EVENT
}
