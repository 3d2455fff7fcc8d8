/*
 * Hosts the Flutter UI and adds picture-in-picture support. onCreate opens a platform channel, and
 * PiP mode changes are forwarded to Dart over it. The activity enters PiP when the user leaves the
 * app, or the system enters it automatically on API 31 and later, but only while both pipEnabled
 * and pipAllowed are true. The PiP window is always built with a portrait 9:16 aspect ratio.
 */
package com.example.haixin_flutter_app;

import host.FlutterHostActivity;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Build;
import android.util.Rational;

import channel.PlatformChannel;

import io.flutter.view.PipParams;

import compat.PipParamsCompat;

public final class MainActivity extends FlutterHostActivity {
    public static final int DEFAULT_FLAG = 0;
    public final String channelName;

    /**
     * Null until onCreate runs, so callbacks must check it before use.
     */
    public PlatformChannel channel;
    /**
     * Starts true while pipEnabled starts false, so PiP stays off until pipEnabled is set.
     */
    public boolean pipAllowed;
    public boolean pipEnabled;

    public MainActivity() {
        this.channelName = "com.haixin.chat/app_retain";
        this.pipAllowed = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = new PlatformChannel(channelName);
    }

    /**
     * Returns false below API 26, where PiP params do not exist, and also when building or
     * entering PiP throws.
     */
    public final boolean enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PictureInPictureParams.Builder builder = PipParams.newBuilder()
                        .setAspectRatio(new Rational(9, 16));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PipParamsCompat.setAutoEnterEnabled(builder, pipEnabled && pipAllowed);
                }
                return enterPictureInPictureMode(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same params as enterPipMode but only registers them, so a later automatic entry on
     * API 31+ sees the current enabled state; call it after changing either flag.
     */
    public final void updatePipParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PictureInPictureParams.Builder builder = PipParams.newBuilder()
                        .setAspectRatio(new Rational(9, 16));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PipParamsCompat.setAutoEnterEnabled(builder, pipEnabled && pipAllowed);
                }
                setPictureInPictureParams(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        PlatformChannel currentChannel = channel;
        if (currentChannel != null) {
            // The boolean is sent as the sole argument, and the null result callback means the
            // reply is ignored.
            currentChannel.invoke("onPictureInPictureModeChanged", isInPictureInPictureMode, null);
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (pipEnabled && pipAllowed) {
            enterPipMode();
        }
    }
}
