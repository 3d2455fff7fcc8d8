package deferred;

import io.flutter.plugins.camera.s_2;

public final class PathResultTask implements Runnable {
    public final int taskId;
    public final s_2 result;
    public final String path;

    public PathResultTask(int taskId, s_2 result, String path) {
        this.taskId = taskId;
        this.result = result;
        this.path = path;
    }

    @Override
    public void run() {
        result.success(path);
    }
}
