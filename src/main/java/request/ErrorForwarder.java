/*
 * Both success and error post to the main looper, so answers arrive in call order and only once
 * the main thread runs its queue. Errors go through a DatabaseTaskRunnable that carries this
 * forwarder and the error's parts.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DatabaseTaskRunnable;
import channel.ReplyCallback;

// Answers a call on the main thread.
public final class ErrorForwarder {
    public final ReplyCallback result;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ErrorForwarder(ReplyCallback result) {
        this.result = result;
    }

    public void success(Object value) {
        handler.post(() -> result.success(value));
    }

    public void error(String code, String message, Object details) {
        handler.post(new DatabaseTaskRunnable(this, code, message, details));
    }
}
