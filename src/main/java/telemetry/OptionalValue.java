/*
 * A value that may be absent: null means absent, and value() then returns null.
 */
package telemetry;

public final class OptionalValue {
    public final Object value;

    public OptionalValue(Object value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Object value() {
        return value;
    }
}
