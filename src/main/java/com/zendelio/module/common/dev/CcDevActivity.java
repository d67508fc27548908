/*
 * Acts as the entry point for the developer tools: onCreate checks which extra the launching
 * intent carries and either shows a landscape page with shareable text, lists CcDevSwitcher's
 * entries for picking a server, or closes the switcher notification. The change and stop intents
 * come from CcDevSwitcher's notification.
 */
package com.zendelio.module.common.dev;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.processphoenix.ProcessPhoenix;

import net.pridetia.floating.R;

import java.util.ArrayList;

public class CcDevActivity extends AppCompatActivity{
    public static final String EXTRA_STRING_EXCEPTION = "EXTRA_STRING_EXCEPTION";
    public static final String EXTRA_BOOLEAN_CHANGE = "EXTRA_BOOLEAN_CHANGE";
    public static final String EXTRA_BOOLEAN_STOP = "EXTRA_BOOLEAN_STOP";

    @SuppressLint("SourceLockedOrientationActivity")
    void showSharePage(String text) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.dev_activity);
        ((TextView)findViewById(R.id.text)).setText(text);
        // The share button sends the shown text as plain text through the system chooser, so the
        // user picks the receiving app.
        findViewById(R.id.btn).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "공유하기"));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are tested in this order, so an intent with exception text gets the share page
        // whatever flags it also sets.
        if (getIntent().hasExtra(EXTRA_STRING_EXCEPTION)) {
            showSharePage(getIntent().getStringExtra(EXTRA_STRING_EXCEPTION));
        }
        else if (getIntent().getBooleanExtra(EXTRA_BOOLEAN_CHANGE, false)) {
            CcDevSwitcher switcher = CcDevSwitcher.get(this);
            ArrayList<Pair<String, String>> entries = switcher.getEntries();

            // Item positions match entry positions, so the tapped index can be stored as is.
            String[] items = new String[entries.size()];
            for (int i=0;i<entries.size();i++) items[i] = entries.get(i).first;

            new AlertDialog.Builder(this)
                    .setTitle("서버변경")
                    .setItems(items, (dialog, which) -> {
                        switcher.saveSelectedIndex(which);
                        switcher.dismiss();
                        // The index is saved before the restart so that getSelectedIndex in the
                        // new process returns it.
                        ProcessPhoenix.triggerRebirth(this);
                    })
                    .setOnDismissListener(dialog -> finish())
                    .show();
        }
        else if (getIntent().getBooleanExtra(EXTRA_BOOLEAN_STOP, false)){
            CcDevSwitcher.get(this).dismiss();
            finish();
        }
    }
}
