/*
 * Runs one of several jobs, chosen by a task id, over four untyped fields whose roles change with
 * that id. Task 0 closes a database handle under the registry lock, deletes the file and replies.
 * Tasks 1 and 2 attach a payload and install metadata to a log record and hand it to the logger's
 * sink. Task 3 answers a reply or sends an event on a push channel, task 4 closes a popup and may
 * activate a menu item, and the default case forwards an error. Both logging tasks build the
 * system language tags once per logger class under that class's lock and reuse them afterwards.
 */
package app.dispatch;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.LocaleList;
import android.util.Log;

import channel.ReplyCallback;
import collect.LanguageListBuilder;
import holders.MenuHolder;
import locales.LocaleListWrapper;
import locales.PlatformLocales;
import logs.LogEntry;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupController;
import menu.PopupEntry;
import push.PushChannelHandler;
import records.Envelope;
import replies.Reply;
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
import validation.TextChecks;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class DatabaseTaskRunnable implements Runnable {
    /**
     * Any id other than 0 to 4 runs the default error-forwarding case; the four-argument
     * constructor reaches it by using 5.
     */
    public final int taskId;
    public final Object owner;
    public final Object text;
    public final Object extra;
    public final Object data;

    /**
     * The code goes into text, the message into extra and the details into data, which is the
     * order the default case passes to result.error.
     */
    public DatabaseTaskRunnable(ErrorForwarder forwarder, String code, String message, Object details) {
        this.taskId = 5;
        this.owner = forwarder;
        this.text = code;
        this.extra = message;
        this.data = details;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Closing and deleting both happen inside the shared lock, so nothing else holding
                // that lock runs between them; a null handle skips the close but the file is still
                // deleted.
                synchronized (DatabaseRegistry.databaseLock) {
                    DatabaseHandle database = (DatabaseHandle) this.extra;
                    if (database != null) {
                        DatabaseRegistry.closeDatabase((DatabaseRegistry) this.owner, database);
                    }
                    // A failed deletion is only logged, and the reply below still reports success.
                    try {
                        if (LogLevels.isVerbose(DatabaseRegistry.logLevel)) {
                            Log.d("Sqflite", "delete database " + this.text);
                        }
                        String path = (String) this.text;
                        SQLiteDatabase.deleteDatabase(new File(path));
                    } catch (Exception e) {
                        Log.e("Sqflite", "error " + e + " while closing database " + DatabaseRegistry.currentDatabase);
                    }
                }
                ((Reply) this.data).success(null);
                return;
            case 1: {
                FeatureLogger logger = (FeatureLogger) this.extra;
                LogRecord record = (LogRecord) this.data;
                LogPayload payload = (LogPayload) this.owner;
                String label = (String) this.text;
                Envelope envelope = record.envelope;
                // The payload is attached to the record's envelope first, so the sink receives
                // payload and metadata together.
                envelope.payload = payload;
                InstallConfig config = envelope.config;
                String installReference;
                // A non-empty reference is passed to TextChecks.verify and kept; a missing config,
                // a null reference or an empty one all become "NA".
                if (config != null && (installReference = config.installReference) != null && !installReference.isEmpty()) {
                    TextChecks.verify(installReference);
                } else {
                    installReference = "NA";
                }
                InstallMetadata metadata = new InstallMetadata();
                metadata.appId = logger.appId;
                metadata.appVersion = logger.appVersion;
                LanguageList languages;
                // The language tags are built once and cached on the class.
                synchronized (FeatureLogger.class) {
                    languages = FeatureLogger.cachedLanguages;
                    if (languages == null) {
                        // Tags are collected in the order of the system locale list, taken from
                        // the system resources rather than from any app-level configuration.
                        LocaleList systemLocales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListWrapper wrapper = new LocaleListWrapper(new PlatformLocales(systemLocales));
                        LanguageListBuilder builder = new LanguageListBuilder();
                        for (int i = 0; i < wrapper.size(); i++) {
                            Locale locale = wrapper.platform.locales.get(i);
                            builder.add(locale.toLanguageTag());
                        }
                        languages = builder.build();
                        FeatureLogger.cachedLanguages = languages;
                    }
                }
                metadata.languages = languages;
                metadata.standalone = Boolean.TRUE;
                metadata.installReference = installReference;
                metadata.label = label;
                // A present override is used as the version; otherwise the version provider is
                // loaded.
                metadata.sdkVersion = logger.versionOverride.isPresent() ? (String) logger.versionOverride.value() : logger.versionProvider.load();
                metadata.eventVersion = 10;
                metadata.mode = logger.mode;
                record.metadata = metadata;
                // The record goes to the sink only after its metadata has been filled in.
                logger.sink.log(record);
                return;
            }
            case 2: {
                ModuleLogger logger = (ModuleLogger) this.extra;
                LogEntry entry = (LogEntry) this.data;
                ModulePayload payload = (ModulePayload) this.owner;
                String label = (String) this.text;
                CallbackHolder body = entry.body;
                body.secondary = payload;
                // The config comes from the holder's primary slot; a null config or a null or
                // empty reference gives "NA", and unlike task 1 no TextChecks call is made.
                ModuleConfig config = (ModuleConfig) body.primary;
                String installReference;
                if (config != null) {
                    installReference = config.installReference;
                    if (installReference == null || installReference.isEmpty()) {
                        installReference = "NA";
                    }
                } else {
                    installReference = "NA";
                }
                InstallMetadata metadata = new InstallMetadata();
                metadata.appId = logger.appId;
                metadata.appVersion = logger.appVersion;
                ArraySequence languages;
                // The language tags are built once and cached on the class.
                synchronized (ModuleLogger.class) {
                    languages = ModuleLogger.cachedLanguages;
                    if (languages == null) {
                        LocaleList systemLocales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListWrapper wrapper = new LocaleListWrapper(new PlatformLocales(systemLocales));
                        // The array starts with room for four tags and grows only when a fifth or
                        // later tag arrives.
                        Object[] tags = new Object[4];
                        int count = 0;
                        for (int i = 0; i < wrapper.size(); i++) {
                            Locale locale = wrapper.platform.locales.get(i);
                            String tag = locale.toLanguageTag();
                            // A null tag throws NullPointerException, so a null is never stored.
                            Objects.requireNonNull(tag);
                            int needed = count + 1;
                            if (tags.length < needed) {
                                // Grow the array by about half, capped at Integer.MAX_VALUE.
                                int capacity = tags.length + (tags.length >> 1) + 1;
                                if (capacity < needed) {
                                    // This branch is reached only when the sum has overflowed
                                    // below needed; twice the highest power of two in count is
                                    // tried, and if that also overflows it turns negative and is
                                    // capped below.
                                    capacity = Integer.highestOneBit(count) + Integer.highestOneBit(count);
                                }
                                if (capacity < 0) {
                                    capacity = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, capacity);
                            }
                            tags[count] = tag;
                            count = needed;
                        }
                        // No locales gives the shared EMPTY sequence; otherwise the sequence is
                        // given count alongside the array, which may have spare slots.
                        if (count == 0) {
                            languages = ArraySequence.EMPTY;
                        } else {
                            languages = new ArraySequence(count, tags);
                        }
                        ModuleLogger.cachedLanguages = languages;
                    }
                }
                metadata.languages = languages;
                metadata.standalone = Boolean.TRUE;
                metadata.installReference = installReference;
                metadata.label = label;
                metadata.sdkVersion = logger.versionOverride.isPresent() ? (String) logger.versionOverride.value() : logger.versionProvider.load();
                metadata.eventVersion = 10;
                metadata.mode = logger.mode;
                entry.metadata = metadata;
                logger.sink.log(entry);
                return;
            }
            case 3:
                ReplyCallback reply = (ReplyCallback) this.extra;
                // When a reply is present, the map answers it and no event is sent on the channel.
                // Without a reply or a method name, the event is dropped.
                if (reply != null || this.text == null) {
                    if (reply != null) {
                        reply.success(this.data);
                    }
                    return;
                }
                // Reached only when there is no reply and the method name is non-null.
                PushChannelHandler handler = (PushChannelHandler) this.owner;
                String method = (String) this.text;
                HashMap map = (HashMap) this.data;
                // With no channel the event is logged and dropped rather than queued.
                if (handler.channel == null) {
                    Log.d("| JPUSH | Flutter | Android | ", "channel is null do nothing");
                    return;
                } else {
                    handler.sendEvent(method, map);
                    return;
                }
            case 4:
                PopupController popup = ((MenuHolder) this.owner).controller;
                MenuEntry item = (MenuEntry) this.text;
                PopupEntry popupEntry = (PopupEntry) this.extra;
                // ignoreClose is true only while close(false) runs and is reset right after, so
                // the controller can tell this close apart from the ones it does not start.
                if (popupEntry != null) {
                    popup.ignoreClose = true;
                    popupEntry.menu.close(false);
                    popup.ignoreClose = false;
                }
                // Only an enabled item that has a submenu is activated; any other item just ends
                // the task once the popup is closed.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuModel) this.data).activateItem(item, null, 4);
                    return;
                }
                return;
            default:
                // Forwards code, message and details, held in text, extra and data, to the
                // forwarder's result as an error.
                ErrorForwarder forwarder = (ErrorForwarder) this.owner;
                forwarder.result.error((String) this.text, (String) this.extra, this.data);
                return;
        }
    }

    /**
     * Takes its arguments in the order extra, data, owner, text, with owner typed as an Enum.
     */
    public DatabaseTaskRunnable(Object extra, Object data, Enum owner, String text, int taskId) {
        this.taskId = taskId;
        this.extra = extra;
        this.data = data;
        this.owner = owner;
        this.text = text;
    }

    /**
     * Takes its arguments in the order owner, extra, text, data, with every field untyped.
     */
    public DatabaseTaskRunnable(Object owner, Object extra, Object text, Object data, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.extra = extra;
        this.text = text;
        this.data = data;
    }
}
