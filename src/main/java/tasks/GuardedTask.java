/*
 * When run, stores one event for its backend context through the scheduler's repository, and any
 * storage exception propagates out of run. LocalEventRepository.runLocked accepts such a task and
 * performs its insert inside a transaction.
 */
package tasks;

import events.Event;
import events.EventContext;
import scheduling.EventScheduler;

public final class GuardedTask implements Runnable {
    public final EventScheduler scheduler;
    public final EventContext context;
    public final Event event;
    public final int taskId;

    public GuardedTask(EventScheduler scheduler, EventContext context, Event event, int taskId) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        scheduler.repository.persist(context, event);
    }
}
