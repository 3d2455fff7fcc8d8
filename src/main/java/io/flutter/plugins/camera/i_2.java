package io.flutter.plugins.camera;

import support.CallbackHolder;

// The camera: its messenger {@code h} and its pending capture result {@code z}.
public final class i_2 {
    public final CallbackHolder h;
    public final s_2 z;

    public i_2(CallbackHolder h, s_2 z) {
        this.h = h;
        this.z = z;
    }
}
