/*
 * Runs MainApplication and MainActivity under Robolectric. App start should hand the first patch
 * library it finds to the shared engine loader as two command-line flags, and the activity should
 * create its Dart channel, set picture-in-picture params and report picture-in-picture changes to
 * Dart. PipShadow intercepts Activity's picture-in-picture calls so the last params can be read
 * back.
 */
package com.example.haixin_flutter_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Rational;

import injection.Injector;
import loader.EngineLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.PipShadow.class)
public class AppStartTest {
    // Keeps the last picture-in-picture params that the activity handed to Android.
    @Implements(Activity.class)
    public static class PipShadow extends ShadowActivity {
        /**
         * Static and never reset, so it holds whatever the last call in any test passed. Each test
         * that reads it makes such a call first.
         */
        static PictureInPictureParams params;

        @Implementation
        protected boolean enterPictureInPictureMode(PictureInPictureParams given) {
            params = given;
            // Calling through keeps ShadowActivity's own bookkeeping, which the tests read back
            // through isInPictureInPictureMode.
            return super.enterPictureInPictureMode(given);
        }

        @Implementation
        protected void setPictureInPictureParams(PictureInPictureParams given) {
            params = given;
        }
    }

    /**
     * Writes a one-byte libapp.so under patch_assets in the given folder. Only the file's
     * existence matters, not its content.
     */
    private static File patch(File folder) throws Exception {
        File file = new File(folder, "patch_assets/libapp.so");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    @Test
    public void firstExistingPatchGoesToTheLoader() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        EngineLoader loader = new EngineLoader();
        // The injector is one shared instance, so each test installs a fresh loader whose args
        // start as null.
        Injector.instance().loader = loader;
        File filesPatch = patch(app.getFilesDir());
        app.onCreate();
        // A files-dir patch gives two flags: the library's absolute path, and its parent folder as
        // the assets path.
        assertArrayEquals(new String[]{"--aot-shared-library-name=" + filesPatch.getAbsolutePath(),
                "--assets-path=" + filesPatch.getParentFile().getAbsolutePath()}, loader.args);

        // The files-dir patch still exists here, yet the code-cache one is chosen, so the code
        // cache is searched first.
        File codeCachePatch = patch(app.getCodeCacheDir());
        app.onCreate();
        assertEquals("--aot-shared-library-name=" + codeCachePatch.getAbsolutePath(), loader.args[0]);
    }

    @Test
    public void noPatchLeavesTheLoaderAlone() {
        EngineLoader loader = new EngineLoader();
        Injector.instance().loader = loader;
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(loader.args);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainApplication");
        // With no patch, the loader never receives args, and the last MainApplication log entry is
        // a warning.
        assertEquals(Log.WARN, logs.get(logs.size() - 1).type);
    }

    @Test
    public void activityStartCreatesTheChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.haixin.chat/app_retain", activity.channel.name);
    }

    @Test
    public void enterAndUpdatePip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pipEnabled = true;
        // With pipEnabled set, the params are 9:16 with auto-enter on, but picture-in-picture is
        // not entered yet.
        activity.updatePipParams();
        assertEquals(new Rational(9, 16), PipShadow.params.getAspectRatio());
        assertTrue(PipShadow.params.isAutoEnterEnabled());
        assertFalse(activity.isInPictureInPictureMode());

        activity.pipAllowed = false;
        // After pipAllowed is cleared, enterPipMode still enters and returns true, keeping 9:16
        // but handing over params with auto-enter off.
        assertTrue(activity.enterPipMode());
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(new Rational(9, 16), PipShadow.params.getAspectRatio());
        assertFalse(PipShadow.params.isAutoEnterEnabled());
    }

    @Test
    public void pipChangeGoesToDart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The change goes out through the activity's channel, which logs the channel name, the
        // method and the flag.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals("com.haixin.chat/app_retain onPictureInPictureModeChanged true",
                ShadowLog.getLogsForTag("PlatformChannel").get(0).msg);

        // With no channel, the change is dropped without an exception, so the log count stays at
        // one.
        activity.channel = null;
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(1, ShadowLog.getLogsForTag("PlatformChannel").size());
    }

    @Test
    public void leavingEntersPipOnlyWhenEnabled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onUserLeaveHint enters picture-in-picture only once pipEnabled is set.
        activity.onUserLeaveHint();
        assertFalse(activity.isInPictureInPictureMode());
        activity.pipEnabled = true;
        activity.onUserLeaveHint();
        assertTrue(activity.isInPictureInPictureMode());
    }
}
