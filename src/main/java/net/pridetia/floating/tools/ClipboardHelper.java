/*
 * Static helpers that read the first text item on the system clipboard, and read or write two
 * PrefsStore values: the last URL and whether the guide is done.
 */
package net.pridetia.floating.tools;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.PrefsStore;

public class ClipboardHelper {
    @SuppressLint("NewApi")
    static public String getClipboard(Context context) {
        // Stays empty when there is no primary clip, when the clip has no items, or when its first
        // item has no text; only item 0 is read.
        String copyString = "";

        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clipData = clip.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            final CharSequence text = clipData.getItemAt(0).getText();
            if (text != null) {
                copyString = text.toString();
            }
        }

        return copyString;
    }

    static public String getRecentlyUrl() {
        return PrefsStore.getString("PREFERENCE_RECENTLY_URL");
    }

    static public boolean isGuideComplete() {
        return PrefsStore.getBoolean("PREFERENCE_BOOLEAN_GUIDE");
    }

    /**
     * This only ever stores true; nothing here sets the flag back.
     */
    static public void setGuideComplete() {
        PrefsStore.put("PREFERENCE_BOOLEAN_GUIDE", true);
    }

    static public void setRecentlyUrl(String url) {
        PrefsStore.put("PREFERENCE_RECENTLY_URL", url);
    }
}
