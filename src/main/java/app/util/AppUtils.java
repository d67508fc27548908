/*
 * Static helpers that reach the Android system through the context returned by AppContext.get().
 * They parse and launch intents, build app choosers, create notification channels, show and hide
 * the soft keyboard, check running processes, services and installed packages, open URLs and files
 * with ACTION_VIEW, trigger media scans, read and write the clipboard, and compute short app
 * hashes from signing certificates. The launch helpers check the intent against the PackageManager
 * before starting it and return a boolean saying whether anything was started. The one static
 * field is the cached debug flag: setDebug sets it, and isDebug fills it on the first lookup that
 * succeeds.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.AppContext;
import app.Logger;
import app.DensityUtils;
import app.url.UrlParser;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several helpers use framework calls the platform has marked deprecated, such as running tasks,
 * launcher shortcut extras, the old text clipboard and GET_SIGNATURES, so the warnings are turned
 * off for the whole class.
 */
@SuppressWarnings("deprecation")
public class AppUtils {

    /**
     * Returns true when at least one activity can handle the intent; the intent is neither started
     * nor changed.
     */
    public static boolean isAvailableIntent(Intent intent) {
        return intent.resolveActivity(AppContext.get().getPackageManager()) != null;
    }

    /**
     * True only when the string parses as an intent: URI and some activity resolves it, so a
     * well-formed URI that nothing handles counts as false.
     */
    public static boolean isIntentScheme(String str) {
        return parseIntentUri(str) != null;
    }

    /**
     * Shared by isIntentScheme and startIntentScheme. It returns null on a parse error or when no
     * activity resolves the intent, and otherwise returns the intent ready to start.
     */
    private static Intent parseIntentUri(String str) {
        Context context = AppContext.get();
        Intent intent = parseIntentScheme(str);
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Parses an intent: URI, whether or not anything can handle it; returns null on a syntax error.
     */
    public static Intent parseIntentScheme(String str) {
        try {
            // URI_INTENT_SCHEME reads the "intent:" form, which encodes the action, package,
            // component and extras in the URI fragment.
            Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            // Clearing the component and the selector leaves the action, data, categories and
            // package to decide who receives the intent, so the URI cannot pin an explicit
            // component.
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 인텐트 실행이 성공하면 true, 실패하면 false 반환
     */
    public static boolean startIntentScheme(String str) {
        Intent intent = parseIntentUri(str);
        if (intent != null) {
            // Only reached after parseIntentUri has confirmed that an activity resolves the
            // intent.
            AppContext.get().startActivity(intent);
            return true;
        }
        return false;
    }

    // 버전 비교 (remote가 local보다 높으면 true, 아니면 false)
    public static boolean isAvailableUpdate(String local, String remote) {
        // Compares the dot-separated parts as numbers, left to right, and the first part that
        // differs decides. For local "1.10" and remote "1.9", 10 > 9 returns false. For local
        // "1.2" and remote "1.2.1" the shared parts match, then remote's extra part 1 > 0 returns
        // true.
        String[] localArr = StringUtil.split(local, ".");
        String[] remoteArr = StringUtil.split(remote, ".");
        int localLength = localArr.length;
        int remoteLength = remoteArr.length;
        // Runs to the longer of the two lengths, so a missing part on the shorter side is handled
        // by the else branch rather than read out of range.
        for (int i=0; i<localLength || i<remoteLength; i++) {
            if (i<localLength && i<remoteLength) {
                int l = DensityUtils.parseInt(localArr[i]);
                int n = DensityUtils.parseInt(remoteArr[i]);
                if (l < n) return true;
                if (l > n) return false;
            } else {
                // remote가 더 길면서 0이 아닌 값이 있으면 true
                if (i>=localLength && DensityUtils.parseInt(remoteArr[i]) > 0) return true;
                // local가 더 길면서 0이 아닌 값이 있으면 false
                if (i>=remoteLength && DensityUtils.parseInt(localArr[i]) > 0) return false;
            }
        }
        // Reached for equal versions and for versions that differ only by trailing zero parts,
        // e.g. "1.2.0" against "1.2".
        return false;
    }

    /**
     * Returns one copy of the intent for each matching activity, each made explicit with that
     * activity's package and class name. The list is empty when nothing matches.
     */
    public static ArrayList<Intent> getIntentList(Intent intent) {
        ArrayList<Intent> intentList = new ArrayList<>();
        for (ResolveInfo resolveInfo : ArrayUtils.foreach(getIntentInfoList(intent))) {
            Intent addedIntent = new Intent(intent);
            addedIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            intentList.add(addedIntent);
        }
        return intentList;
    }

    public static List<ResolveInfo> getIntentInfoList(Intent intent) {
        Context context = AppContext.get();
        PackageManager packageManager = context.getPackageManager();
        // MATCH_ALL turns off the platform's filtering of the query, so every matching activity is
        // returned.
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
    }

    public static Intent createIntentChooser(String title, Intent baseIntent, ArrayList<Intent> intentList) {
        // Converts the list to an array and hands it to the varargs overload.
        return createIntentChooser(title, baseIntent, intentList.toArray(new Intent[0]));
    }

    /**
     * Builds a chooser for baseIntent and adds extra targets from intentList, skipping any
     * activity (by component) that already handles baseIntent so the chooser does not list it twice.
     */
    public static Intent createIntentChooser(String title, Intent baseIntent, Intent... intentList) {

        // Components that already resolve baseIntent. The chooser lists these by itself, so any
        // extra target that matches one of them is dropped below.
        ArrayList<ComponentName> pass = new ArrayList<>();

        for (ResolveInfo resolveInfo : getIntentInfoList(baseIntent)) {
            ComponentName can = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            pass.add(can);
            Logger.i(AppUtils.class, "add component " + can);
        }

        ArrayList<Intent> addIntentList = new ArrayList<>();
        // Each extra intent is resolved, and one copy is aimed at each activity that is not in
        // pass. Example: if baseIntent resolves to A and B, and an extra intent resolves to B and
        // C, only a copy aimed at C is added.
        for (Intent intent : intentList) {
            for (ResolveInfo resolveInfo : getIntentInfoList(intent)) {
                ComponentName can = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                boolean compareFlag = false;
                for (ComponentName componentName : pass) {
                    if (componentName.equals(can)) {
                        compareFlag = true;
                        Logger.i(AppUtils.class, "skip component " + componentName);
                        break;
                    }
                }
                if (!compareFlag) {
                    Intent sendInten = new Intent(intent);
                    sendInten.setComponent(can);
                    addIntentList.add(sendInten);
                    Logger.i(AppUtils.class, "add component " + can);
                }
            }
        }

        // The chooser is titled with the given title and built around baseIntent.
        Intent inten = Intent.createChooser(baseIntent, title);
        // EXTRA_INITIAL_INTENTS places the added targets at the front of the chooser's choices.
        // The extra is omitted when nothing was added.
        if (addIntentList.size() > 0) inten.putExtra(Intent.EXTRA_INITIAL_INTENTS, addIntentList.toArray(new Intent[0]));

        return inten;
    }

    public static void createNotificationChannel(String idString, String nameString, String descriptionString) {
        // Uses IMPORTANCE_DEFAULT.
        createNotificationChannel(idString, nameString, descriptionString, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void createNotificationChannel(String idString, String nameString, String descriptionString, int importance) {
        String NOTIFICATION_CHANNEL_ID = idString;
        // Does nothing below Android O, where notification channels do not exist. Creating a
        // channel whose id already exists is allowed and updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = NOTIFICATION_CHANNEL_ID;
            final int notificationManagerImportance = importance;
            NotificationChannel channel = new NotificationChannel(channelId, nameString, notificationManagerImportance);
            channel.setDescription(descriptionString);
            Context context = AppContext.get();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // Marking the window's soft input state visible also asks for the keyboard when the window
        // next gains focus, in addition to the direct request for the view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        showKeyboard(view);
    }

    @Deprecated
    public static void showKeyboard(final Context context, final View view) {
        // The view takes focus first, because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 1);
    }

    public static void showKeyboard(final View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 1);
    }

    public static void breakKeyboard(View view) {
        // Hides the keyboard for the view's window. It differs from hideKeyboard only by passing
        // flag 2 instead of 0 to hideSoftInputFromWindow.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isRunningService(final Class<? extends Service> className) {
        // Matches by the class's fully qualified name.
        return isRunningService(className.getName());
    }

    /**
     * Checks whether the app is in the foreground (visible)
     */
    public static boolean isForegroundApp() {
        return isForegroundApp(AppContext.get().getPackageName());
    }

    /**
     * Checks whether the given process is in the foreground (visible)
     */
    public static boolean isForegroundApp(String packageName) {
        Context context = AppContext.get();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            // Process names are compared with the package name exactly, and only
            // IMPORTANCE_FOREGROUND counts. Every other importance level falls through to false.
            if (processInfo != null && processInfo.processName != null &&
                    processInfo.processName.equals(packageName)) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * apk설치여부 확인
     */
    public static boolean isInstalledApp(String packageName){
        Context context = AppContext.get();
        PackageManager pm = context.getPackageManager();
        // Scans the whole installed-package list for an exact package-name match. False when none
        // matches.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        boolean isInstall = false;

        for(PackageInfo packageInfo : packageInfos){
            if(packageInfo != null){
                if(packageInfo.packageName != null && packageInfo.packageName.equals(packageName)){
                    isInstall = true;
                    break;
                }
            }
        }

        return isInstall;
    }

    public static boolean isRunningService(String className) {

        Context context = AppContext.get();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to 10000 running services.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(10000);

        for (ActivityManager.RunningServiceInfo runningService : serviceList) {
            if (runningService == null) continue;
            // Only the class name of the service component is compared, not its package.
            if (runningService.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForegroundActivity(Class<? extends Activity> className) {
        return isForegroundActivity(className.getName());
    }

    public static boolean isForegroundActivity(String className) {
        Context context = AppContext.get();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task only, and compares its fully qualified
        // class name with the one given.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        String fullName = (tasks.get(0)).topActivity.getClassName();
        return className.equals(fullName);
    }

    // DEBUG를 앱을 빌드한 프로젝트로부터 가져온다
    private static Boolean debugFlag = null;
    /**
     * A value set here is returned by every later isDebug call, and the reflective lookup is
     * skipped. The field stays null until it is set here or by a successful lookup.
     */
    public static void setDebug(boolean debug) {
        debugFlag = debug;
    }
    public static boolean isDebug() {
        // Once the flag is cached it is returned directly. Otherwise the DEBUG field of
        // BuildConfig is read, for the package named by getPackageNameResource.
        if (debugFlag != null) return debugFlag;
        String packageName = getPackageNameResource();
        try {
            // Builds the class name from the package, e.g. package "my.app" gives
            // "my.app.BuildConfig".
            Class<?> buildConfig = Class.forName(packageName+".BuildConfig");
            Field DEBUG = buildConfig.getField("DEBUG");
            // get(null) reads a static field.
            Object object = DEBUG.get(null);
            if (object instanceof Boolean) {
                // Only a Boolean value is cached. A missing class or field, or a value of another
                // type, leads to false without caching, so the lookup runs again on the next call.
                debugFlag = (boolean) object;
                return debugFlag;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the resource id of the application icon, or 0 when the package info cannot be read.
     * A resource id is never 0.
     */
    public static int getLauncherIcon() {
        try {
            Context context = AppContext.get();
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Intent getLaunchIntent(String packageName) {
        Context context = AppContext.get();
        PackageManager pm = context.getPackageManager();
        // Returns null when the package is not installed or has no launcher activity.
        return pm.getLaunchIntentForPackage(packageName);
    }

    @Deprecated
    private static Intent createShortcutIntent(String nameString, Intent intent) {
        // Builds the launcher's install-shortcut broadcast. The "duplicate" extra set to false
        // asks the launcher not to add a second shortcut with the same name.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameString);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra("duplicate", false);
        return shortcutIntent;
    }

    @Deprecated
    public static void installShortcut(String nameString, Intent intent, int iconResId) {
        Context context = AppContext.get();
        Intent shortcutIntent = createShortcutIntent(nameString, intent);
        // Wraps the icon as a resource of this app, so the launcher loads it from this package
        // rather than receiving a bitmap.
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, iconResId);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        context.sendBroadcast(shortcutIntent);
    }

    @Deprecated
    public static void installShortcut(String nameString, Intent intent, Bitmap bitmap) {
        Context context = AppContext.get();
        Intent shortcutIntent = createShortcutIntent(nameString, intent);
        // Sends the bitmap itself inside the broadcast.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        context.sendBroadcast(shortcutIntent);
    }

    @Deprecated
    public static void uninstallShortcut(String nameString, Intent intent) {
        Context context = AppContext.get();
        // Carries the same name and target-intent extras as the install broadcast.
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameString);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * Empties the internal cache and the external cache, down through their folders.
     */
    public static void clearAppCache() {
        Context context = AppContext.get();
        FileUtils.removeAllFiles(context.getCacheDir().getAbsolutePath(), true);
        // The external cache is missing while external storage is unavailable.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            FileUtils.removeAllFiles(externalCacheDir.getAbsolutePath(), true);
        }
    }

    private static String getPackageNameResource() {
        Context context = AppContext.get();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when this app defines no string resource named cc_package_name.
        // In that case the installed package name is used. This lets the package that holds
        // BuildConfig differ from the installed package name.
        int resId = context.getResources().getIdentifier("cc_package_name", "string", packageName);
        if (resId != 0) return context.getResources().getString(resId);
        return packageName;
    }

    public static String getVersion() {
        String appVersion = "";
        try {
            Context context = AppContext.get();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Returns versionName, or the empty string when the package info cannot be read.
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static boolean startPlaystore() {
        // Opens this app's store page through a market: URI. The result is false when nothing
        // handles it.
        final String requestUri = "market://details?id=" + app.AppContext.get().getPackageName();
        return startActionView(requestUri);
    }

    public static boolean startActivityForPackage(String packageName) {
        Context context = AppContext.get();
        // Null when the package is not installed or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        boolean canStart = intent != null;
        if (canStart) {
            context.startActivity(intent);
        }
        return canStart;
    }

    public static boolean startActionView(String url) {

        // First tries the string as given, with no toast. If nothing handles it, the string is
        // normalized with NetworkUtils.parseUriString. When UrlParser accepts the normalized
        // string as a URL, it is tried once more, this time with a toast on failure. If it is not
        // a valid URL, false is returned without a toast.
        if (startActionView(url, null, false)) {
            return true;
        }
        String verifyUrl = NetworkUtils.parseUriString(url.toString());
        UrlParser urlParser = new UrlParser(verifyUrl);
        if (urlParser.isValidUrl()) {
            return startActionView(verifyUrl, null);
        }
        return false;
    }

    public static boolean startActionView(String url, String type) {
        return startActionView(url, type, true);
    }

    public static boolean startActionView(String url, String type, boolean showToast) {
        File file = new File(url);
        return startActionView((file.exists()) ? Uri.fromFile(file) : Uri.parse(url), type, showToast);
    }

    public static boolean startActionView(Uri uri, String type, boolean showToast) {
        boolean result = false;
        Context context = AppContext.get();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null type leaves resolution to the URI alone.
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity is called only after resolveActivity has found a match. When nothing
        // matches, the toast appears only if showToast is set.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            result = true;
        } else if (showToast) {
            DensityUtils.toast("실행가능한 앱이 없습니다");
        }
        return result;
    }

    public static void startMediaScan(MediaScanListener listener) {
        // A null path scans all external storage.
        startMediaScan(null, listener);
    }

    /**
     * When a listener is given, a receiver is registered for scanner start and finish and is
     * unregistered once the scan finishes.
     */
    public static void startMediaScan(String path, final MediaScanListener listener) {

        Context context = app.AppContext.get();

        if (listener != null) {
            // A new receiver is registered on each call that passes a listener.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                        listener.onStart();
                    } else
                    if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                        listener.onFinish();
                        // The receiver unregisters itself on the first finish broadcast it gets,
                        // so it reports one scan.
                        AppContext.get().unregisterReceiver(this);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // The scanner broadcasts carry a file: URI, and a filter that names a data scheme only
            // matches intents whose data has that scheme.
            intentFilter.addDataScheme("file");
            context.registerReceiver(receiver, intentFilter);
        }

        // A null path asks for a rescan of all external storage; otherwise only the one file is
        // scanned. From API 19 only the system may send the mounted broadcast, so the storage
        // root is handed to the scanner instead.
        if (path == null) {
            context.sendBroadcast(new Intent (Build.VERSION.SDK_INT < 19 ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            context.sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        }
    }

    public static String getCodeLine() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Walks the current thread's stack from index 3 and returns the first frame whose text
        // begins with the app's package name, prefixed with "at ". Returns the empty string when
        // no frame matches.
        for (int i = 3, length = stackTrace.length; i < length; i++) {
            StackTraceElement stack = stackTrace[i];
            String stackString = stack.toString();
            if (!stackString.startsWith(AppContext.get().getPackageName())) continue;

            return "at " + stackString;
        }

        return "";
    }

    public static String loadClipboard() {
        ArrayList<String> list = loadClipboards();
        // Returns the first text item, or the empty string when the clipboard holds no text.
        return list.size() > 0 ? list.get(0) : "";
    }

    @SuppressLint("NewApi")
    public static ArrayList<String> loadClipboards() {

        ArrayList<String> result = new ArrayList<>();

        Context context = AppContext.get();
        // The text ClipboardManager is used below API 11; newer versions read every item of the clip.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            result.add(clipboard.getText().toString());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            // An empty clipboard has no clip, and items that hold no text are skipped.
            int itemCount = clipData == null ? 0 : clipData.getItemCount();
            for (int i=0; i<itemCount; i++) {
                ClipData.Item clipItem = clipData.getItemAt(i);
                if (clipItem.getText() != null) result.add(clipItem.getText().toString());
            }
        }

        return result;
    }

    public static void saveClipboard(String text) {

        Context context = AppContext.get();
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label text" is the clip's description shown to the user, not part of the copied
            // text.
            ClipData clip = ClipData.newPlainText("Label text", text);
            clipboard.setPrimaryClip(clip);
        }

    }

    public static boolean isFirstInstall() {
        try {
            Context context = AppContext.get();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The install and last-update times are equal until the app is first updated over
            // itself, so true means it has never been updated. The result is false as well when
            // the package info cannot be read.
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVisibleKeyboard(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // The part of the root view below the visible display frame is taken to be covered by the
        // keyboard. Example: root height 2000 and visible bottom 1200 give a difference of 800,
        // which exceeds 0.15 × 2000 = 300, so the keyboard counts as visible.
        int heightDiff = view.getRootView().getHeight() - r.bottom;
        boolean isVisible = heightDiff > view.getRootView().getHeight() * 0.15;
        return isVisible;
    }
    public static void setKeyboardStateChangeListener(Activity activity, final KeyboardStateListener listener) {
        // Watches the decor view on every global layout and calls onChange only when the keyboard
        // state flips. The listener is never removed here.
        final View view = activity.getWindow().getDecorView();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The field initializer runs when the listener is created, so the state at
            // registration is the baseline and no callback fires for it.
            boolean wasVisible = AppUtils.isVisibleKeyboard(view);
            @Override
            public void onGlobalLayout() {
                boolean isVisible = AppUtils.isVisibleKeyboard(view);
                if (isVisible != wasVisible) {
                    if (listener != null) listener.onChange(isVisible);
                }
                wasVisible = isVisible;
            }
        });
    }
    public static void setKeyboardStateChangeListener(EditText editText, final KeyboardStateListener listener) {
        // A flip is reported only if the field has focus now or had focus at the previous layout,
        // so a keyboard opened for another field is ignored.
        final EditText view = editText;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean wasVisible = AppUtils.isVisibleKeyboard(view);
            boolean wasFocus = view.hasFocus();
            @Override
            public void onGlobalLayout() {
                boolean isVisible = AppUtils.isVisibleKeyboard(view);
                if (isVisible != wasVisible && (view.hasFocus() || wasFocus)) {
                    if (listener != null) listener.onChange(isVisible);
                }
                wasVisible = isVisible;
                // After the keyboard hides, wasFocus is reset to false. While the keyboard is
                // visible it keeps the field's last focus, so a hide is still reported after focus
                // has moved away from the field.
                wasFocus = wasVisible ? view.hasFocus() : false;
            }
        });
    }
    /**
     * Called with true when the keyboard appears and false when it disappears.
     */
    public interface KeyboardStateListener {
        void onChange(boolean visible);
    }

    /**
     * 패키지명과 서명으로 만든 11자리 앱 해시 목록
     */
    public static ArrayList<String> getAppHashStrings() {
        // Holds one hash for each signing certificate. The list is empty when the package info
        // cannot be read.
        ArrayList<String> appSignatures = new ArrayList<>();
        try {
            Context context = AppContext.get();
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = computeAppHash(packageName, signature.toCharsString());
                if (hash != null) appSignatures.add(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.e(AppUtils.class, "Unable to find package to obtain hash.");
        }
        return appSignatures;
    }

    private static String computeAppHash(String packageName, String signatureString) {
        // The hash input is "<package> <signature chars>", encoded as UTF-8 before digesting.
        String appInfo = packageName + " " + signatureString;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] hashSignature = appInfo.getBytes(Charset.forName("UTF-8"));
            messageDigest.update(hashSignature);
            // Keeps the first 9 bytes (72 bits) of the SHA-256 digest. Base64 turns those into 12
            // characters with no padding, and the substring keeps the first 11.
            byte[] hashBytes = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
            String base64Hash = Base64.encodeToString(hashBytes, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.e(AppUtils.class, "hash:NoSuchAlgorithm");
        }
        // Reached only when SHA-256 is unavailable, and then the caller skips the signature.
        return null;
    }

    public static ComponentName resolveService(Intent intent) {
        Context context = AppContext.get();
        PackageManager pm = context.getPackageManager();
        // Returns the component of the best service match for the intent, or null when none
        // matches.
        ResolveInfo rInfo = pm.resolveService(intent, 0);
        if (rInfo != null) {
            return new ComponentName(rInfo.serviceInfo.applicationInfo.packageName, rInfo.serviceInfo.name);
        }
        return null;
    }

    public static void updateBadgeCount(int count) {
        Context context = AppContext.get();
        String appId = context.getPackageName();
        // Broadcasts the count with this package and the class of its launcher activity. It only
        // has an effect where some receiver listens for this action.
        Intent countIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        countIntent.putExtra("badge_count_package_name", appId);
        countIntent.putExtra("badge_count_class_name", AppUtils.getLaunchIntent(appId).getComponent().getClassName());
        countIntent.putExtra("badge_count", count);
        context.sendBroadcast(countIntent);
    }

    /**
     * Receives the scanner's start and finish broadcasts through the receiver that startMediaScan
     * registers.
     */
    public interface MediaScanListener {
        void onStart();
        void onFinish();
    }
}
