/*
 * When run, delivers a saved file's path as a capture result's success value, on whichever thread
 * runs the task.
 */
package deferred;

import io.flutter.plugins.camera.CaptureResult;

public final class PathResultTask implements Runnable {
    public final int taskId;
    public final CaptureResult result;
    public final String path;

    public PathResultTask(int taskId, CaptureResult result, String path) {
        this.taskId = taskId;
        this.result = result;
        this.path = path;
    }

    @Override
    public void run() {
        result.success(path);
    }
}
