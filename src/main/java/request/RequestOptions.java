/*
 * Wraps the raw options map of a request call.
 */
package request;

import java.util.Map;

public final class RequestOptions {
    public final Map options;

    public RequestOptions(Map options) {
        this.options = options;
    }
}
