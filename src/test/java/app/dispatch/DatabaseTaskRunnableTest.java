/*
 * Runs DatabaseTaskRunnable in five unrelated cases, each built with a different constructor and a
 * different trailing number from 0 to 4: deleting a database file, filling install metadata for
 * two kinds of log record, passing a push event on, and opening a submenu. Results are read back
 * from the RecordingReply, the logger sinks, Robolectric's log and the menu models right after
 * run() returns. The last test drives ErrorForwarder instead.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.os.Looper;

import channel.PlatformChannel;
import holders.MenuHolder;
import logs.LogEntry;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupController;
import menu.PopupEntry;
import push.PushChannelHandler;
import records.Envelope;
import request.ErrorForwarder;
import support.ArraySequence;
import support.CallbackHolder;
import support.ModuleConfig;
import support.ModuleLogger;
import support.ModulePayload;
import telemetry.FeatureLogger;
import telemetry.InstallConfig;
import telemetry.InstallMetadata;
import telemetry.LanguageList;
import telemetry.LogPayload;
import telemetry.OptionalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTaskRunnableTest {
    /**
     * JUnit 4 makes a new test object for each test method, so every test starts with an empty
     * answer list and the answer counts below stay exact.
     */
    private final RecordingReply reply = new RecordingReply();

    @Test
    public void deleteDatabaseWithAndWithoutHandle() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String path = new File(dir, "open.db").getPath();
        DatabaseHandle handle = new DatabaseHandle(path);
        // Case 0 with a handle: the test expects the handle's open database to be closed and its
        // file gone.
        new DatabaseTaskRunnable(new DatabaseRegistry(), handle, path, reply, 0).run();
        assertFalse(handle.database.isOpen());
        assertFalse(new File(path).exists());

        String closedPath = new File(dir, "closed.db").getPath();
        // This time there is no handle, so the database is created and closed first, and the run
        // has only the path to delete.
        new DatabaseHandle(closedPath).database.close();
        new DatabaseTaskRunnable(new DatabaseRegistry(), null, closedPath, reply, 0).run();
        assertFalse(new File(closedPath).exists());
        // Each run answers success once with null, so two runs give two null entries.
        assertEquals(Arrays.asList(null, null), reply.answers);
    }

    /**
     * Comma-joined BCP 47 tags of the system locale list, the form the feature logger's language
     * tags are compared against.
     */
    private static String systemLanguageTags() {
        return Resources.getSystem().getConfiguration().getLocales().toLanguageTags();
    }

    /**
     * Runs case 1 with an EVENT payload and the label "install" on a record whose envelope holds
     * the given config, which may be null. It then checks that the record was the last one passed
     * to the logger's sink.
     */
    private static LogRecord featureLog(FeatureLogger logger, InstallConfig config) {
        LogRecord record = new LogRecord();
        record.envelope = new Envelope();
        record.envelope.config = config;
        new DatabaseTaskRunnable(logger, record, LogPayload.EVENT, "install", 1).run();
        assertSame(record, logger.sink.records.get(logger.sink.records.size() - 1));
        return record;
    }

    @Test
    public void featureLogFillsMetadata() {
        // The language cache is static, so it is cleared here to make this run build the list
        // instead of reusing one from an earlier test.
        FeatureLogger.cachedLanguages = null;
        FeatureLogger logger = new FeatureLogger();
        logger.appId = "app";
        logger.appVersion = "1.2";
        logger.mode = 3;
        InstallConfig config = new InstallConfig();
        config.installReference = "store";
        LogRecord record = featureLog(logger, config);
        assertSame(LogPayload.EVENT, record.envelope.payload);
        InstallMetadata metadata = record.metadata;
        // appId, appVersion and mode come from the logger, installReference from the config and
        // label from the run argument. The remaining values are what the code under test fills in
        // when nothing overrides them.
        assertEquals(Arrays.asList("app", "1.2", true, "store", "install", "35", 10, 3),
                Arrays.asList(metadata.appId, metadata.appVersion, metadata.standalone, metadata.installReference,
                        metadata.label, metadata.sdkVersion, metadata.eventVersion, metadata.mode));
        assertEquals(systemLanguageTags(), String.join(",", ((LanguageList) metadata.languages).tags));

        // A versionOverride replaces sdkVersion. An empty installReference is reported as "NA",
        // just as a missing config is below.
        logger.versionOverride = new OptionalValue("99");
        config.installReference = "";
        InstallMetadata again = featureLog(logger, config).metadata;
        assertEquals("99", again.sdkVersion);
        assertEquals("NA", again.installReference);
        // Same object, so the second run took the language list from the static cache rather than
        // rebuilding it.
        assertSame(metadata.languages, again.languages);
        assertEquals("NA", featureLog(logger, null).metadata.installReference);
    }

    /**
     * Case 2 with a fresh ModuleLogger on every call, so the entry must be that sink's first
     * record. The payload is expected to end up in the body's secondary slot.
     */
    private static InstallMetadata moduleLog(ModuleConfig config) {
        ModuleLogger logger = new ModuleLogger();
        LogEntry entry = new LogEntry();
        entry.body = new CallbackHolder(config, null, null, 0, false);
        new DatabaseTaskRunnable(logger, entry, ModulePayload.EVENT, "module", 2).run();
        assertSame(entry, logger.sink.records.get(0));
        assertSame(ModulePayload.EVENT, entry.body.secondary);
        return entry.metadata;
    }

    @Test
    public void moduleLogFillsMetadataWithLanguageSequence() {
        Configuration system = Resources.getSystem().getConfiguration();
        LocaleList before = system.getLocales();
        // The system configuration is shared by all tests, so the finally block puts the old
        // locales back and clears the cache again.
        try {
            ModuleLogger.cachedLanguages = null;
            system.setLocales(LocaleList.forLanguageTags("en-US,fr-FR,de-DE,es-ES,it-IT"));
            ModuleConfig config = new ModuleConfig();
            config.installReference = "store";
            InstallMetadata metadata = moduleLog(config);
            assertEquals(Arrays.asList("store", "module", "35", 10),
                    Arrays.asList(metadata.installReference, metadata.label, metadata.sdkVersion, metadata.eventVersion));
            // The languages come out as a List in the system's locale order.
            assertEquals(Arrays.asList("en-US", "fr-FR", "de-DE", "es-ES", "it-IT"), metadata.languages);
            assertEquals("NA", moduleLog(null).installReference);

            // Cleared again, or the five-language list cached above would be returned. An empty
            // locale list must give the shared EMPTY instance.
            ModuleLogger.cachedLanguages = null;
            system.setLocales(LocaleList.getEmptyLocaleList());
            assertSame(ArraySequence.EMPTY, moduleLog(config).languages);
        } finally {
            system.setLocales(before);
            ModuleLogger.cachedLanguages = null;
        }
    }

    @Test
    public void pushEventGoesToReplyOrChannel() {
        PushChannelHandler handler = new PushChannelHandler();
        HashMap<String, Object> map = new HashMap<>(Map.of("alert", "hi"));
        // Case 3 with a reply: the map is answered as a success and sent to no channel.
        new DatabaseTaskRunnable(handler, reply, "onReceiveNotification", map, 3).run();
        assertEquals(Collections.singletonList(map), reply.answers);

        // With neither a reply nor a channel, only a log line is written.
        new DatabaseTaskRunnable(handler, null, "onReceiveNotification", map, 3).run();
        assertEquals("channel is null do nothing", ShadowLog.getLogsForTag("| JPUSH | Flutter | Android | ").get(0).msg);

        handler.channel = new PlatformChannel("push");
        // With a channel but no reply, the event goes to the channel, which logs its name, the
        // method and the map. The answer count stays at one.
        new DatabaseTaskRunnable(handler, null, "onReceiveNotification", map, 3).run();
        assertEquals("push onReceiveNotification {alert=hi}", ShadowLog.getLogsForTag("PlatformChannel").get(0).msg);
        assertEquals(1, reply.answers.size());
    }

    @Test
    public void submenuOpensOnlyForEnabledItemWithSubmenu() {
        PopupController controller = new PopupController();
        MenuModel shown = new MenuModel();
        shown.open = true;
        shown.controller = controller;
        PopupEntry popup = new PopupEntry(shown);
        controller.showing.add(popup);
        MenuModel sub = new MenuModel();
        MenuHolder holder = new MenuHolder(controller);

        // A disabled item, and an enabled item with no submenu, must both leave every menu and the
        // controller untouched.
        new DatabaseTaskRunnable(holder, popup, new MenuEntry(false, sub), new MenuModel(), 4).run();
        new DatabaseTaskRunnable(holder, null, new MenuEntry(true, null), new MenuModel(), 4).run();
        assertFalse(sub.open);
        assertFalse(shown.open);
        assertEquals(Collections.singletonList(popup), controller.showing);
        assertFalse(controller.ignoreClose);

        // Only an enabled item with a submenu opens it. Closing the shown menu then removes its
        // popup from the controller.
        new DatabaseTaskRunnable(holder, null, new MenuEntry(true, sub), new MenuModel(), 4).run();
        assertTrue(sub.open);
        shown.close(true);
        assertTrue(controller.showing.isEmpty());
    }

    @Test
    public void errorIsForwardedOnTheMainThread() {
        // error is posted to the main looper, so nothing is recorded until Robolectric's paused
        // looper is idled.
        new ErrorForwarder(reply).error("code", "message", "details");
        assertTrue(reply.answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Arrays.asList("code", "message", "details")), reply.answers);
    }
}
