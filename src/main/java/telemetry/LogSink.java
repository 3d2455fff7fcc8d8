/*
 * Keeps every logged record in memory, in the order it was logged.
 */
package telemetry;

import java.util.ArrayList;
import java.util.List;

public class LogSink {
    public final List<Object> records = new ArrayList<>();

    public void log(Object record) {
        records.add(record);
    }
}
