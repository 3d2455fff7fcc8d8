/*
 * Runs one of several unrelated jobs, chosen by a task id fixed at construction, on up to three
 * untyped argument slots whose meaning depends on that id. run() switches on the id and casts the
 * slots to the types each case needs. The cases close a database and reply, schedule an event
 * through a named backend, fetch a value and post it to a handler, save a camera image to a file,
 * start a request from a method call's options map, or answer a pending push reply. Callers must
 * fill each slot with the type its case casts to, or run() throws ClassCastException.
 */
package app.dispatch;

import android.media.Image;
import android.os.Handler;

import callbacks.ValueConsumer;
import channel.MethodInvocation;
import channel.ReplyCallback;
import deferred.PathResultTask;
import delivery.Backend;
import events.Event;
import events.EventContext;
import holders.CameraHolder;
import io.flutter.plugins.camera.Camera;
import push.PushChannelHandler;
import replies.Reply;
import request.ErrorForwarder;
import request.RequestHandler;
import request.RequestOptions;
import request.RequestPlugin;
import scheduling.EventScheduler;
import sqlite.LocalEventRepository;
import support.CallbackHolder;
import tasks.GuardedTask;
import telemetry.ConsumerTask;
import uploader.DecoratingBackend;
import work.ValueSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Runs one of several small tasks, chosen by {@code taskId}, on the captured arguments. */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run(); any value other than 0 to 4 falls to the default case.
     */
    public final int taskId;
    /**
     * The slots are public and not final, so a caller using the no-argument constructor can assign
     * them before run().
     */
    public Object argA;
    public Object argB;
    public Object argC;

    /**
     * All three slots start null here, so they must be set before run(); task 2 casts argA to a
     * Handler and posts to it.
     */
    public ActionRunnable() {
        this.taskId = 2;
    }

    /**
     * Prints the stack trace into a string and forwards it to the ErrorForwarder in argC, using
     * "Unknown error" when the message is null; only task 4 calls this, so argC must hold an
     * ErrorForwarder there.
     */
    public void reportError(Exception e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        String message = e.getMessage() != null ? e.getMessage() : "Unknown error";
        ((ErrorForwarder) this.argC).error("Exception encountered", message, stringWriter.toString());
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                DatabaseRegistry registry = (DatabaseRegistry) this.argA;
                // The close runs under the registry's shared lock, and the reply is sent only
                // after the lock is released.
                synchronized (DatabaseRegistry.databaseLock) {
                    DatabaseRegistry.closeDatabase(registry, (DatabaseHandle) this.argB);
                }
                ((Reply) this.argC).success(null);
                return;
            case 1:
                EventScheduler scheduler = (EventScheduler) this.argB;
                EventContext context = (EventContext) this.argC;
                String backendName = context.backendName;
                Event event = (Event) this.argA;
                Logger logger = EventScheduler.LOG;
                try {
                    // An unregistered name only logs a warning, and any exception from the lookup,
                    // the decoration or the locked run is caught and logged, so a failed event is
                    // dropped without reaching the caller.
                    Backend backend = scheduler.backendRegistry.lookup(backendName);
                    if (backend == null) {
                        logger.warning("Transport backend '" + backendName + "' is not registered");
                    } else {
                        Event decorated = ((DecoratingBackend) backend).decorate(event);
                        LocalEventRepository localRepository = (LocalEventRepository) scheduler.repository;
                        // The decorated event, not the original, is stored through a GuardedTask
                        // run under the repository's lock.
                        localRepository.runLocked(new GuardedTask(scheduler, context, decorated, 1));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            case 2:
                Object value = null;
                try {
                    // A failing source is swallowed, so the consumer then receives null.
                    value = ((ValueSource) this.argB).call();
                } catch (Exception ignored) {
                }
                // The consumer gets the value on the handler's thread through a ConsumerTask, not
                // on the thread running this task.
                ValueConsumer consumer = (ValueConsumer) this.argC;
                ((Handler) this.argA).post(new ConsumerTask(10, consumer, value));
                return;
            case 3:
                File file = (File) this.argC;
                Camera camera = ((CameraHolder) this.argA).camera;
                Image image = (Image) this.argB;
                // Only the first plane is copied, from its current position to its limit; for
                // example a plane with 4096 bytes remaining yields a 4096-byte array.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // On success the absolute path is posted to the capture result through the
                    // messenger's primary handler; a write failure reports "IOError" instead.
                    fileOutputStream.write(bytes);
                    ((Handler) camera.messenger.primary).post(new PathResultTask(10, camera.captureResult, file.getAbsolutePath()));
                } catch (IOException e) {
                    camera.messenger.failResult(camera.captureResult, "IOError", "Failed saving image");
                } finally {
                    // The image is closed on every path, whether the write succeeded or not.
                    image.close();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            camera.messenger.failResult(camera.captureResult, "cameraAccess", e.getMessage());
                        }
                    }
                }
                return;
            case 4:
                try {
                    MethodInvocation invocation = (MethodInvocation) this.argB;
                    // A null invocation and null arguments both end in the "are null" exception,
                    // and non-map arguments fail with their own message; the catch below routes
                    // all of these to reportError instead of throwing.
                    if (invocation != null) {
                        Object arguments = invocation.arguments;
                        if (arguments != null) {
                            if (!(arguments instanceof Map)) {
                                throw new IllegalArgumentException("Method call arguments must be a Map");
                            }
                            Map map = (Map) arguments;
                            Object options = map.get("options");
                            // A missing or non-map "options" entry becomes an empty map, so
                            // RequestOptions always receives a map.
                            Map optionsMap = options instanceof Map ? (Map) options : new HashMap();
                            final RequestOptions requestOptions = new RequestOptions(optionsMap);
                            final RequestHandler handler = RequestPlugin.createHandler((RequestPlugin) this.argA, requestOptions);
                            handler.start(requestOptions, new CallbackHolder(this, handler, requestOptions, 8, false));
                            return;
                        }
                    }
                    throw new IllegalArgumentException("Method call arguments are null");
                } catch (Exception e) {
                    reportError(e);
                    return;
                }
            // Delivers argC as the success value to the callback in argB, then clears the
            // handler's pending reply.
            default:
                ((ReplyCallback) this.argB).success(this.argC);
                ((PushChannelHandler) this.argA).pendingReply = null;
                return;
        }
    }

    /**
     * Stores the arguments in order: first into argA, second into argB, third into argC.
     */
    public ActionRunnable(Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.argA = first;
        this.argB = second;
        this.argC = third;
    }

    /**
     * The flag only selects this overload; the arguments are rotated, with first into argB, second
     * into argC and third into argA.
     */
    public ActionRunnable(Object first, Object second, Object third, int taskId, boolean reordered) {
        this.taskId = taskId;
        this.argB = first;
        this.argC = second;
        this.argA = third;
    }
}
