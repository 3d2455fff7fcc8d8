/*
 * When run, hands a stored value to a ValueConsumer, so a value can be posted to a Handler and
 * consumed on that Handler's thread.
 */
package telemetry;

import callbacks.ValueConsumer;

public final class ConsumerTask implements Runnable {
    public final int taskId;
    public final ValueConsumer consumer;
    public final Object value;

    public ConsumerTask(int taskId, ValueConsumer consumer, Object value) {
        this.taskId = taskId;
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public void run() {
        consumer.accept(value);
    }
}
