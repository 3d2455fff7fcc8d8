/*
 * Exercises ActionRunnable under Robolectric through each task id it dispatches on: 0 closes a
 * database, 1 schedules an event, 2 delivers a computed value, 3 saves a camera image, 4 starts a
 * request and 5 answers a push reply. Answers land in a RecordingReply. Work that ActionRunnable
 * posts to the main Handler reaches the reply only after idleMain runs the main looper. So tests
 * idle before checking posted answers and skip idling when the answer is expected synchronously.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import callbacks.ValueConsumer;
import channel.MethodInvocation;
import delivery.BackendRegistry;
import events.Event;
import events.EventContext;
import holders.CameraHolder;
import io.flutter.plugins.camera.Camera;
import io.flutter.plugins.camera.CaptureResult;
import push.PushChannelHandler;
import request.ErrorForwarder;
import request.RequestPlugin;
import scheduling.EventScheduler;
import sqlite.LocalEventRepository;
import support.CallbackHolder;
import uploader.DecoratingBackend;
import work.ValueSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    /**
     * Collects every answer in order. The tests read a success as its value and an error as a
     * [code, message, details] list.
     */
    private final RecordingReply reply = new RecordingReply();

    /**
     * Runs every task queued on the main looper, which is how posted replies reach the reply in
     * these tests.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closeDatabaseThenReply() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "close.db");
        DatabaseHandle handle = new DatabaseHandle(file.getPath());
        // No idleMain follows, so the null reply is expected during run itself, after the handle
        // has been closed and stored as currentDatabase.
        new ActionRunnable(new DatabaseRegistry(), handle, reply, 0).run();
        assertFalse(handle.database.isOpen());
        assertSame(handle, DatabaseRegistry.currentDatabase);
        assertEquals(Collections.singletonList(null), reply.answers);
    }

    /**
     * Registers only "cct", backed by a DecoratingBackend, so any other backend name is unknown to
     * the scheduler.
     */
    private static EventScheduler scheduler(SQLiteDatabase database) {
        BackendRegistry registry = new BackendRegistry();
        registry.backends.put("cct", new DecoratingBackend());
        return new EventScheduler(registry, new LocalEventRepository(database));
    }

    @Test
    public void scheduledEventsAreStoredDecorated() throws Exception {
        // A null path gives an in-memory database, fresh for this test.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        EventScheduler scheduler = scheduler(database);
        new ActionRunnable(new Event("first", Map.of("k", "v")), scheduler, new EventContext("cct"), 1).run();
        new ActionRunnable(new Event("second", Map.of()), scheduler, new EventContext("cct"), 1).run();
        try (Cursor rows = database.rawQuery("SELECT backend_name, payload, metadata FROM events", null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("cct", rows.getString(0));
            assertEquals("first", rows.getString(1));
            // The stored metadata keeps the caller's key and gains the model and sdk entries added
            // by DecoratingBackend.
            JSONObject metadata = new JSONObject(rows.getString(2));
            assertEquals("v", metadata.getString("k"));
            assertEquals(Build.MODEL, metadata.getString("model"));
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), metadata.getString("sdk"));
            rows.moveToNext();
            assertEquals("second", rows.getString(1));
        }
        database.close();
    }

    @Test
    public void schedulingFailuresAreLoggedNotThrown() {
        List<String> warnings = new ArrayList<>();
        java.util.logging.Handler collector = new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // LOG is static and shared across tests, so the collector is removed in finally even when
        // an assertion fails.
        EventScheduler.LOG.addHandler(collector);
        try {
            SQLiteDatabase database = SQLiteDatabase.create(null);
            EventScheduler scheduler = scheduler(database);
            // An unregistered backend must log a warning and write no row, rather than throw out
            // of run.
            new ActionRunnable(new Event("lost", Map.of()), scheduler, new EventContext("nope"), 1).run();
            assertEquals("Transport backend 'nope' is not registered", warnings.get(0));
            try (Cursor rows = database.rawQuery("SELECT * FROM events", null)) {
                assertEquals(0, rows.getCount());
            }

            // Closing the database makes the next insert fail, and that failure must surface only
            // as a second warning.
            database.close();
            new ActionRunnable(new Event("closed", Map.of()), scheduler, new EventContext("cct"), 1).run();
            assertTrue(warnings.get(1).startsWith("Error scheduling event "));
        } finally {
            EventScheduler.LOG.removeHandler(collector);
        }
    }

    @Test
    public void valueIsDeliveredOnTheHandlerThread() {
        List<Object> received = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        // The first source returns a value and the second throws; a throwing source is expected to
        // deliver null rather than propagate.
        new ActionRunnable(main, (ValueSource) () -> "value", (ValueConsumer) received::add, 2).run();
        new ActionRunnable(main, (ValueSource) () -> {
            throw new IllegalStateException("no value");
        }, (ValueConsumer) received::add, 2).run();
        // Nothing arrives until the main looper runs, which shows that delivery is posted rather
        // than direct.
        assertTrue(received.isEmpty());
        idleMain();
        assertEquals(Arrays.asList("value", null), received);
    }

    // An image as the camera hands it over: one plane of bytes.
    private static final class TestImage extends Image {
        /**
         * Shared with the test so it can move the read position before the image is saved.
         */
        final ByteBuffer buffer;
        /**
         * Set by close, letting tests check that the image is released after both a successful and
         * a failed save.
         */
        boolean closed;

        TestImage(byte[] bytes) {
            buffer = ByteBuffer.wrap(bytes);
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return 1;
        }

        @Override
        public int getHeight() {
            return 1;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }
    }

    @Test
    public void imageIsSavedAndClosed() throws Exception {
        CameraHolder holder = new CameraHolder(new Camera(
                new CallbackHolder(new Handler(Looper.getMainLooper()), null, null, 0, false), new CaptureResult(reply)));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        TestImage image = new TestImage(new byte[]{1, 2, 3});
        // Starting at position 1 means only the remaining bytes, 2 and 3, are expected in the
        // file.
        image.buffer.position(1);
        File file = new File(dir, "shot.jpg");
        new ActionRunnable(holder, image, file, 3).run();
        assertTrue(image.closed);
        assertTrue(Arrays.equals(new byte[]{2, 3}, Files.readAllBytes(file.toPath())));

        TestImage unsaved = new TestImage(new byte[]{1});
        // The missing directory makes the write fail; the image must still be closed and an
        // IOError answered.
        new ActionRunnable(holder, unsaved, new File(dir, "missing/shot.jpg"), 3).run();
        assertTrue(unsaved.closed);
        idleMain();
        // The saved file's absolute path is answered first, then the failure as a code, a message
        // and null details.
        assertEquals(Arrays.asList(file.getAbsolutePath(), Arrays.asList("IOError", "Failed saving image", null)), reply.answers);
    }

    @Test
    public void requestStartsWithItsOptions() {
        RequestPlugin plugin = new RequestPlugin();
        Map<String, Object> options = Map.of("timeout", 5);
        // A map under "options" creates the plugin's handler and is answered back unchanged
        // through the ErrorForwarder.
        new ActionRunnable(plugin, new MethodInvocation(Map.of("options", options)), new ErrorForwarder(reply), 4).run();
        assertNotNull(plugin.handler);
        // A non-map options value is expected to be answered as an empty HashMap, not as an error.
        new ActionRunnable(plugin, new MethodInvocation(Map.of("options", "not a map")), new ErrorForwarder(reply), 4).run();
        idleMain();
        assertEquals(Arrays.asList(options, new HashMap<>()), reply.answers);
    }

    @Test
    public void badRequestArgumentsAreReported() {
        // Null arguments and non-map arguments each produce one error answer, in call order.
        new ActionRunnable(new RequestPlugin(), new MethodInvocation(null), new ErrorForwarder(reply), 4).run();
        new ActionRunnable(new RequestPlugin(), new MethodInvocation("text"), new ErrorForwarder(reply), 4).run();
        idleMain();
        assertEquals(2, reply.answers.size());
        assertError("Method call arguments are null", reply.answers.get(0));
        assertError("Method call arguments must be a Map", reply.answers.get(1));
    }

    /**
     * Errors use the code "Exception encountered", the exception's message, and details text that
     * contains the exception's class name and message.
     */
    private static void assertError(String message, Object answer) {
        List<?> error = (List<?>) answer;
        assertEquals("Exception encountered", error.get(0));
        assertEquals(message, error.get(1));
        assertTrue(((String) error.get(2)).contains("IllegalArgumentException: " + message));
    }

    @Test
    public void reportErrorWithAndWithoutMessage() {
        // Only the forwarder matters for reportError, so the other constructor slots are left
        // null.
        ActionRunnable runnable = new ActionRunnable(null, null, new ErrorForwarder(reply), 4);
        runnable.reportError(new IllegalArgumentException("boom"));
        // An exception with no message is expected to be reported with "Unknown error" instead.
        runnable.reportError(new IllegalArgumentException());
        idleMain();
        assertError("boom", reply.answers.get(0));
        assertEquals("Unknown error", ((List<?>) reply.answers.get(1)).get(1));
    }

    @Test
    public void pushReplyIsAnsweredAndCleared() {
        PushChannelHandler handler = new PushChannelHandler();
        handler.pendingReply = reply;
        HashMap<String, Object> map = new HashMap<>(Map.of("id", 1));
        // The push reply is answered during run, with no idling, and the handler's pendingReply is
        // cleared afterwards.
        new ActionRunnable(handler, reply, map, 5).run();
        assertEquals(Collections.singletonList(map), reply.answers);
        assertNull(handler.pendingReply);
    }
}
