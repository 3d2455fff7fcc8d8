/*
 * Passes a capture's outcome straight to the reply callback on the calling thread. A caller that
 * needs a different thread must post first, as CallbackHolder.failResult does.
 */
package io.flutter.plugins.camera;

import channel.ReplyCallback;

// The pending result of a capture.
public final class CaptureResult {
    public final ReplyCallback reply;

    public CaptureResult(ReplyCallback reply) {
        this.reply = reply;
    }

    public void success(Object result) {
        reply.success(result);
    }

    public void error(String code, String message, Object details) {
        reply.error(code, message, details);
    }
}
