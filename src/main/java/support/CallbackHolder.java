/*
 * Carries three untyped slots and a task id, and acts on them according to the id. failResult
 * posts a capture error to the Handler held in primary, and accept does nothing for ids other than
 * 8.
 */
package support;

import android.os.Handler;

import app.dispatch.ActionRunnable;
import callbacks.ValueConsumer;
import io.flutter.plugins.camera.CaptureResult;
import request.ErrorForwarder;
import request.RequestOptions;

public final class CallbackHolder implements ValueConsumer {
    public Object primary;
    public Object secondary;
    public Object extra;
    public final int taskId;

    // The boolean only picks this overload, as in ActionRunnable.
    public CallbackHolder(Object first, Object second, Object third, int taskId, boolean reordered) {
        this.primary = first;
        this.secondary = second;
        this.extra = third;
        this.taskId = taskId;
    }

    /**
     * primary must hold a Handler. The error, with null details, is delivered when that Handler's
     * looper runs.
     */
    public void failResult(CaptureResult result, String code, String message) {
        ((Handler) primary).post(() -> result.error(code, message, null));
    }

    // Task 8: a started request answers through the ActionRunnable's forwarder.
    @Override
    public void accept(Object value) {
        // For id 8, the value must be a RequestOptions, and primary must be an ActionRunnable
        // whose argC holds an ErrorForwarder.
        if (taskId == 8) {
            ((ErrorForwarder) ((ActionRunnable) primary).argC).success(((RequestOptions) value).options);
        }
    }
}
