/*
 * Holds what event scheduling needs: a registry that resolves backend names and a repository that
 * stores events. LOG is the static logger that scheduling warnings go to, and tests observe those
 * warnings by adding a handler to it.
 */
package scheduling;

import delivery.BackendRegistry;
import storage.EventRepository;

import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOG = Logger.getLogger("EventScheduler");

    public final BackendRegistry backendRegistry;
    public final EventRepository repository;

    public EventScheduler(BackendRegistry backendRegistry, EventRepository repository) {
        this.backendRegistry = backendRegistry;
        this.repository = repository;
    }
}
