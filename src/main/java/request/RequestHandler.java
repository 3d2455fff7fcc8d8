/*
 * Starting a request hands its options to the callback at once, on the caller's thread.
 */
package request;

import support.CallbackHolder;

public final class RequestHandler {
    public void start(RequestOptions options, CallbackHolder callback) {
        callback.accept(options);
    }
}
