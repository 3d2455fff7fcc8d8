/*
 * Names the backend an event is meant for; the name is stored as backend_name.
 */
package events;

public final class EventContext {
    public final String backendName;

    public EventContext(String backendName) {
        this.backendName = backendName;
    }
}
