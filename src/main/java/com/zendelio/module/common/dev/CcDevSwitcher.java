/*
 * Keeps titled server links for debug builds, shows the selected title in an ongoing notification
 * and returns the selected link from getUrl. A SwitcherBuilder collects entries, and show() hands
 * them to the shared instance's start, which posts the notification; its tap and its close action
 * open CcDevActivity. The chosen index lives in PrefsStore, so it survives a process restart,
 * while the entry list must be supplied by the builder again.
 */
package com.zendelio.module.common.dev;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.PrefsStore;
import app.util.AppUtils;

import java.util.ArrayList;

public class CcDevSwitcher {
    public static final int REQUEST_CODE = 8565;
    private static CcDevSwitcher instance;
    public static final String CHANNEL_ID ="cc_dev";

    Context context;
    ArrayList<Pair<String, String>> entries;

    private CcDevSwitcher(Context context) {
        this.context = context;
        AppUtils.createNotificationChannel(CHANNEL_ID, "switcher", "");
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance until dismiss
     * clears it.
     */
    public static CcDevSwitcher get(Context context) {
        if (instance == null) {
            synchronized (CcDevSwitcher.class) {
                if (instance == null) {
                    instance = new CcDevSwitcher(context);
                }
            }
        }
        return instance;
    }

    public static SwitcherBuilder with(Context context, int smallIcon) {
        return new SwitcherBuilder(context, smallIcon);
    }

    int getSelectedIndex() {
        requireEntries();
        int index = PrefsStore.getInt("cc_switcher_index");
        // An index past the end, such as a stored 4 with three entries, falls back to the first
        // entry.
        return index >= entries.size()? 0 : index;
    }

    ArrayList<Pair<String, String>> getEntries() {
        return entries;
    }

    void saveSelectedIndex(int index) {
        PrefsStore.put("cc_switcher_index", index);
    }

    void start(SwitcherBuilder builder) {
        this.entries = builder.entries;
        int index = getSelectedIndex();
        String title =  entries.get(index).first;

        postNotification(context, title, builder.smallIcon);
    }

    void postNotification(Context context, String title, int smallIcon) {
        Intent cancelIntent = new Intent(context, CcDevActivity.class)
                .putExtra(CcDevActivity.EXTRA_BOOLEAN_CHANGE, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent logoutIntent = new Intent(context, CcDevActivity.class)
                .putExtra(CcDevActivity.EXTRA_BOOLEAN_STOP, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tap and close intents use different request codes because PendingIntents for the
        // same activity match regardless of extras, and FLAG_UPDATE_CURRENT would otherwise
        // overwrite one with the other.
        Notification notifi = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText("변경하려면 클릭하세요")
                .setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(0, "닫기", PendingIntent.getActivity(context, 1, logoutIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();

        // Posting under the fixed id replaces any earlier switcher notification, and dismiss
        // cancels by the same id.
        NotificationManagerCompat.from(context).notify(REQUEST_CODE, notifi);
    }

    void dismiss() {
        NotificationManagerCompat.from(context).cancel(REQUEST_CODE);
        // The next get builds a fresh instance with no entries, and getSelectedIndex then throws
        // until a builder runs show again.
        instance = null;
    }

    void requireEntries() {
        if (entries == null || entries.size() == 0) {
            throw new IllegalStateException("switcher is empty");
        }
    }

    public String getUrl() {
        // When AppUtils.isDebug() is false the entries are never read, so null comes back even if
        // none were added.
        return AppUtils.isDebug()? entries.get(getSelectedIndex()).second : null;
    }

    public static class SwitcherBuilder {
        Context context;
        ArrayList<Pair<String, String>> entries;
        int smallIcon;
        public SwitcherBuilder(Context context, int smallIcon) {
            entries = new ArrayList<>();
            this.context = context;
            this.smallIcon = smallIcon;
        }

        public SwitcherBuilder add(String title, String link) {
            // Insertion order is the dialog's item order and thus what the stored index refers to.
            entries.add(Pair.create(title, link));
            return this;
        }

        public CcDevSwitcher show() {
            CcDevSwitcher switcher = CcDevSwitcher.get(context);
            switcher.start(this);
            return switcher;
        }
    }
}
