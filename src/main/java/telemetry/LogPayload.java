/*
 * An enum with one payload kind, EVENT, which Envelope uses.
 */
package telemetry;

public enum LogPayload {
    EVENT
}
