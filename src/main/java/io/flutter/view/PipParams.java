/*
 * Creates a new, empty picture-in-picture params builder on every call.
 */
package io.flutter.view;

import android.app.PictureInPictureParams;

public final class PipParams {
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
