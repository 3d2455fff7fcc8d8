package io.flutter.view;

import android.app.PictureInPictureParams;

public final class v_2 {
    public static PictureInPictureParams.Builder d() {
        return new PictureInPictureParams.Builder();
    }

    public static PictureInPictureParams.Builder A() {
        return d();
    }
}
