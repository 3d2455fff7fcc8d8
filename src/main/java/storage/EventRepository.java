/*
 * Storage for events, keyed by the backend named in each event's context.
 */
package storage;

import events.Event;
import events.EventContext;

public interface EventRepository {
    void persist(EventContext context, Event event);
}
