/*
 * Sets whether picture-in-picture starts automatically by calling straight through to the builder
 * that is passed in.
 */
package compat;

import android.app.PictureInPictureParams;

public final class PipParamsCompat {
    public static void setAutoEnterEnabled(PictureInPictureParams.Builder builder, boolean enabled) {
        builder.setAutoEnterEnabled(enabled);
    }
}
