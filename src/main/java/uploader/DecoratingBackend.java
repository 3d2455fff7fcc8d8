/*
 * A backend that stamps events with device details; decorate builds a new Event and leaves the
 * input untouched.
 */
package uploader;

import android.os.Build;

import delivery.Backend;
import events.Event;

import java.util.HashMap;
import java.util.Map;

public final class DecoratingBackend implements Backend {
    // Adds the device's model and SDK level to a copy of the event's metadata.
    public Event decorate(Event event) {
        // The copy matters because callers may pass immutable maps such as Map.of(), where put
        // would throw. Any existing model or sdk keys are overwritten.
        Map<String, String> metadata = new HashMap<>(event.metadata);
        metadata.put("model", Build.MODEL);
        metadata.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return new Event(event.payload, metadata);
    }
}
