/*
 * An event's payload text plus its metadata map, both kept by reference as passed in.
 */
package events;

import java.util.Map;

public final class Event {
    public final String payload;
    public final Map<String, String> metadata;

    public Event(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }
}
