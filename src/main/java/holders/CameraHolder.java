package holders;

import io.flutter.plugins.camera.i_2;

public final class CameraHolder {
    public final i_2 camera;

    public CameraHolder(i_2 camera) {
        this.camera = camera;
    }
}
