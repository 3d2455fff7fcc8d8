/*
 * Wraps one Camera so that it can be passed to a task as a single value.
 */
package holders;

import io.flutter.plugins.camera.Camera;

public final class CameraHolder {
    public final Camera camera;

    public CameraHolder(Camera camera) {
        this.camera = camera;
    }
}
