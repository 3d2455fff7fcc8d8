/*
 * Bundles a CallbackHolder with the CaptureResult that answers the camera's pending call.
 */
package io.flutter.plugins.camera;

import support.CallbackHolder;

public final class Camera {
    public final CallbackHolder messenger;
    public final CaptureResult captureResult;

    public Camera(CallbackHolder messenger, CaptureResult captureResult) {
        this.messenger = messenger;
        this.captureResult = captureResult;
    }
}
