package com.rs.dhb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import stub.api.ApiServer;

/**
 * Drives the app under Robolectric from its start, the way a user would: starts the activity that the
 * manifest names as the launcher, builds each activity the app then starts (from the intents it really
 * started), runs the main looper while the app waits on the API stand-in, and records every screen it
 * reaches with its visible texts, the dialogs it shows and its toasts. The app's classes are named by
 * their class names only, as the manifest and the intents name them.
 * A popup window showing over the screen is searched first, then the dialogs, then the screen; a screen
 * started for a result hands its result back to its starter when it finishes, as a device does.
 * Used by StartApp (the start command) and the job tests.
 */
public final class AppDriver {

    public static final String LAUNCH = "com.rs.dhb.login.activity.LaunchActivity";
    public static final String LOGIN = "com.rs.dhb.login.activity.LoginActivity";
    public static final String HOME = "com.rs.dhb.home.activity.HomeActivity";
    public static final String MHOME = "rs.dhb.manager.home.activity.MHomeActivity";

    /** Real time without any main-looper work (and no request running) after which the app counts as waiting on the user. */
    private static final long QUIET_MS = 500;
    /** Real time one wait may last at most. */
    private static final long MAX_WAIT_MS = 20000;
    /** Delayed work due within this much app time is waited for (a splash hold, a dialog's delay). */
    private static final long DUE_MS = 3000;
    /** App time one wait may move the clock on at most (keeps repeating timers from running forever). */
    private static final long CLOCK_CAP_MS = 8000;

    private static ApiServer apiServer;

    /**
     * Starts the API stand-in once for this JVM and points the app at it through the dhb.api.base setting,
     * which DomainConfig reads when it is first loaded; call it from @BeforeClass, before the Application starts.
     * A dhb.api.base given on the command line is kept as it is.
     */
    public static synchronized String useApiStandIn() {
        String base = System.getProperty("dhb.api.base");
        if (base == null || base.isEmpty()) {
            apiServer = ApiServer.start(0);
            base = apiServer.baseUrl();
            System.setProperty("dhb.api.base", base);
        }
        return base;
    }

    /**
     * Starts the API stand-in's store over from its seed (the run's listener calls it before each test
     * class), so that no job test depends on what another one changed.
     */
    public static synchronized void reseedApiStandIn() {
        if (apiServer != null) {
            apiServer.reseed();
        }
    }

    /** One call to the service, as the app makes it (c, a and val posted as a form to C.BaseUrl); the reply's text. */
    public static String ask(String c, String a, String val) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new URL(com.rs.dhb.config.C.BaseUrl).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "c=" + c + "&a=" + a + "&val=" + java.net.URLEncoder.encode(val, StandardCharsets.UTF_8);
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private final PrintStream out;
    private final List<String> transcript = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The activities alive, oldest first; the last one is on screen. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Boolean> stopped = new ArrayList<>();
    /** Per activity of the stack: the one that started it and the intent it was started with (for its result). */
    private final IdentityHashMap<Activity, ActivityController<? extends Activity>> callers = new IdentityHashMap<>();
    private final IdentityHashMap<Activity, Intent> startIntents = new IdentityHashMap<>();
    private final Set<Dialog> reportedDialogs = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<String> toasts = new ArrayList<>();
    private final List<String> fetchedPages = new ArrayList<>();
    private String lastScreen;

    /** out: where the transcript is printed as it goes (null: kept only). */
    public AppDriver(PrintStream out) {
        this.out = out;
        // As on a device, starting an activity that nothing declares fails in the app's own code.
        shadowOf(app).checkActivities(true);
        // A device has an Android id; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    // ---- start ------------------------------------------------------------------------------------

    /**
     * A device starts each launch in a new process, while this JVM keeps the app's statics from test to test.
     * ARouter keeps the Application of its first init and its route tables in statics and ignores a later init,
     * so its screens would open on an earlier test's Application: launch() calls this, so that each start's
     * init takes its own Application and loads the tables anew.
     */
    public static void freshRouter() {
        ClassLoader loader = AppDriver.class.getClassLoader();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.core.Warehouse"), "clear");
    }

    /** Starts the launcher activity of the manifest as the home screen does, and waits for it. */
    public Activity launch() {
        freshRouter();
        // nor an upload token fetched before (the session it was issued to went at the stand-in's reseed)
        com.rs.dhb.oss.OssFileUploader.INSTANCE.setToken(null);
        // nor the valet goods an earlier test's goods page cached in the app's object and never took to the cart
        rs.dhb.manager.Utils.OrderModifyCache.INSTANCE.clearAllCaches();
        rs.dhb.manager.Utils.OrderModifyCache.INSTANCE.clearOnlineCache();
        forgetLastTap();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest names no launcher activity (action MAIN, category LAUNCHER)");
        }
        Intent intent = new Intent(main)
                .setClassName(app.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        say("[start] " + app.getClass().getName() + " is up; launcher from the manifest: " + found.get(0).activityInfo.name);
        open(intent);
        settle();
        return current();
    }

    /**
     * Goes through the start screens as their code decides: agrees to the privacy agreement when it is
     * asked, lets the splash and ad times pass, until the login screen or a home screen is on.
     */
    public Activity passStart() {
        int idle = 0;
        for (int i = 0; i < 20; i++) {
            String at = currentName();
            if (LOGIN.equals(at) || HOME.equals(at) || MHOME.equals(at)) {
                return current();
            }
            Dialog dialog = topDialog();
            if (dialog != null && dialog.getClass().getSimpleName().equals("PrivacyAgreementDialog")) {
                tap("alert_btn_ok");
                continue;
            }
            if (idle < 3) {
                idle++;
                say("[wait] " + simple(at) + " waits; time passes");
                settle();
                continue;
            }
            if (isShown("btn_skip")) {
                tap("btn_skip");
                continue;
            }
            break;
        }
        throw new AssertionError("the start stopped at " + currentName() + "\n" + String.join("\n", screenTexts()));
    }

    /** On the login screen: types the account and the password, ticks the agreement if it is not, taps login. */
    public Activity signIn(String account, String password) {
        expectAt(LOGIN);
        say("[type] account \"" + account + "\", password \"" + "*".repeat(password.length()) + "\"");
        type("edt_username", account);
        type("edt_password", password);
        report();
        View agree = find("id_private_cb");
        if (agree != null && !agree.isSelected()) {
            tap("id_private_cb");
        }
        tap("btn_login");
        return current();
    }

    /** Signs out the way each home screen offers it, and waits for the screen it leads to. */
    public Activity signOut() {
        String at = currentName();
        if (HOME.equals(at)) {
            tap("home_me");
            tap("check_account_btn");
            tap("dialog_tb_confirm");
        } else if (MHOME.equals(at)) {
            tap("home_me");
            tap("m_me_account");
            tap("logout_btn");
            tap("alert_btn_ok");
        } else {
            throw new AssertionError("no home screen to sign out from: " + at);
        }
        return current();
    }

    // ---- user actions -----------------------------------------------------------------------------

    /** Taps the shown view of that id (in the dialog on top first, then on the screen) and waits. */
    public void tap(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no shown view \"" + idName + "\" on " + currentName() + "\n" + String.join("\n", screenTexts()));
        }
        String label = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        say("[tap] " + idName + (label.isEmpty() ? "" : " \"" + oneLine(label) + "\""));
        v.performClick();
        settle();
    }

    /**
     * Taps the shown text (in the dialog on top first, then on the screen) as a finger on it does: the
     * click goes to the nearest view from the text up that handles clicks (a row of a list, a button). Waits.
     */
    public void tapText(String text) {
        View v = shownPopup() == null ? null : findText(shownPopup(), text);
        for (Dialog d : showingDialogs()) {
            if (v != null) {
                break;
            }
            v = findText(d.getWindow().getDecorView(), text);
        }
        Activity a = current();
        if (v == null && a != null) {
            layOutRows();
            v = findText(a.getWindow().getDecorView(), text);
        }
        while (v != null && !tappable(v) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null || !tappable(v)) {
            throw new AssertionError("no shown text \"" + text + "\" that can be tapped on " + currentName() + "\n" + String.join("\n", screenTexts()));
        }
        say("[tap] \"" + text + "\"");
        v.performClick();
        settle();
    }

    /**
     * Taps the last shown view of that id on the screen (a page added over another, as the order detail's
     * child pages are, comes last and lies on top) and waits.
     */
    public void tapTop(String idName) {
        layOutRows();
        List<View> shown = new ArrayList<>();
        collectShown(current().getWindow().getDecorView(), idOf(idName), shown);
        if (shown.isEmpty()) {
            throw new AssertionError("no shown view \"" + idName + "\" on " + currentName());
        }
        say("[tap] " + idName + " (top)");
        shown.get(shown.size() - 1).performClick();
        settle();
    }

    private static void collectShown(View v, int id, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v.isShown()) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectShown(g.getChildAt(i), id, into);
            }
        }
    }

    /**
     * Taps the shown text that belongs with another shown text on the screen (a button of the list row
     * that shows rowText; in the dialog on top first): the nearest view around rowText that holds the text,
     * as tapText taps it. Waits.
     */
    public void tapTextNear(String rowText, String text) {
        layOutRows();
        View v = null;
        View row = topDialog() == null ? null : findText(topDialog().getWindow().getDecorView(), rowText);
        for (View p = row != null ? row : findText(current().getWindow().getDecorView(), rowText); v == null && p != null;
             p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            v = findText(p, text);
        }
        while (v != null && !tappable(v) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null || !tappable(v)) {
            throw new AssertionError("no shown text \"" + text + "\" by \"" + rowText + "\" on " + currentName() + "\n" + String.join("\n", screenTexts()));
        }
        say("[tap] \"" + text + "\" by \"" + rowText + "\"");
        v.performClick();
        settle();
    }

    /** A view that handles a tap: one with a click listener, or a tab of a TabLayout (which selects itself). */
    private static boolean tappable(View v) {
        return v.hasOnClickListeners() || v.getParent() instanceof ViewGroup && v.getParent().getParent() instanceof TabLayout;
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of each row of the shown list of that id (a list view, or the view holding one), as its
     * adapter binds them: a row the small host screen leaves unlaid is still read. The list's header and
     * footer views (a pull-to-refresh list's loading view) are not rows of its adapter.
     */
    public List<List<String>> rows(String idName) {
        List<List<String>> rows = new ArrayList<>();
        AdapterView<?> list = listIn(idName);
        android.widget.Adapter adapter = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(adapter.getView(i, null, list), texts);
            rows.add(texts);
        }
        return rows;
    }

    /** How many rows the shown list of that id (a ListView, GridView or RecyclerView, or the view holding one) has. */
    public int rowCount(String idName) {
        View v = find(idName);
        ViewGroup list = v == null ? null : rowsView(v);
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (list instanceof AdapterView) {
            android.widget.Adapter adapter = ((AdapterView<?>) list).getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
        throw new AssertionError("no shown list \"" + idName + "\" on " + currentName());
    }

    /** Taps the first row of the shown list of that id that shows the text, as rows(idName) binds it, and waits. */
    public void tapRow(String idName, String text) {
        AdapterView<?> list = listIn(idName);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                say("[tap] row \"" + text + "\" of " + idName);
                if (!row.performClick()) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + idName + ": " + rows(idName));
    }

    /**
     * Taps the shown view of that id inside the first row of the shown list of listIdName (a list view
     * or a RecyclerView, or the view holding one) that shows the text: a button of one row. Waits.
     */
    public void tapInRow(String listIdName, String rowText, String idName) {
        View target = inRow(listIdName, rowText, idName);
        say("[tap] " + idName + " in row \"" + rowText + "\" of " + listIdName);
        target.performClick();
        settle();
    }

    /** The text of the shown view of that id inside the first row of listIdName that shows rowText. */
    public String textInRow(String listIdName, String rowText, String idName) {
        View v = inRow(listIdName, rowText, idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Types text into the shown field of that id inside the first row of listIdName that shows rowText, replacing what it held. */
    public void typeInRow(String listIdName, String rowText, String idName, String text) {
        EditText field = (EditText) inRow(listIdName, rowText, idName);
        say("[type] " + idName + " in row \"" + rowText + "\" of " + listIdName);
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        ShadowLooper.idleMainLooper();
    }

    private View inRow(String listIdName, String rowText, String idName) {
        View v = find(listIdName);
        ViewGroup list = v == null ? null : rowsView(v);
        int id = idOf(idName);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            View target = texts.contains(rowText) ? findShown(row, id) : null;
            if (target != null) {
                return target;
            }
        }
        throw new AssertionError("no shown \"" + idName + "\" in a row \"" + rowText + "\" of " + listIdName
                + " on " + currentName() + "\n" + String.join("\n", screenTexts()));
    }

    private static ViewGroup rowsView(View v) {
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            return (ViewGroup) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewGroup found = rowsView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private AdapterView<?> listIn(String idName) {
        View v = find(idName);
        AdapterView<?> list = v == null ? null : firstList(v);
        if (list == null) {
            throw new AssertionError("no shown list \"" + idName + "\" on " + currentName());
        }
        return list;
    }

    private static AdapterView<?> firstList(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> found = firstList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the item showing that text in the list of the showing popup window or the dialog on top (a
     * drop-down menu's items, an AlertDialog's items), as a finger on it does, and waits.
     */
    public void tapItem(String text) {
        List<View> roots = new ArrayList<>();
        if (shownPopup() != null) {
            roots.add(shownPopup());
        }
        for (Dialog d : showingDialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        for (View root : roots) {
            AdapterView<?> list = firstList(root);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getAdapter().getView(i, null, list), texts);
                if (texts.contains(text)) {
                    say("[tap] item \"" + text + "\"");
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no list item \"" + text + "\" showing on " + currentName());
    }

    /** Pulls the shown view of that id down with a finger and lets go (a pull-to-refresh list), and waits. */
    public void pullDown(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no shown view \"" + idName + "\" on " + currentName());
        }
        say("[pull down] " + idName);
        if (v.getHeight() < ROWS_HEIGHT / 2) {
            // As layOutRows: the layouts here give their views no size, and a finger lands on a laid-out view.
            int width = v.getWidth() > 0 ? v.getWidth() : v.getRootView().getWidth();
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ROWS_HEIGHT, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + width, v.getTop() + ROWS_HEIGHT);
        }
        float step = 40 * v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, 10, 10 + step * i, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 10, 10 + step * 10, 0));
        settle();
    }

    /**
     * Hands a broadcast to the receivers that the screen on top registered for its action, as a device
     * does: each gets that activity as its Context (Robolectric's own delivery hands its ContextImpl). Waits.
     */
    public void broadcastToScreen(Intent intent) {
        Activity on = current();
        say("[broadcast] " + intent.getAction() + " " + intent.getExtras());
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(intent.getAction()) && (w.getContext() == on.getBaseContext() || w.getContext() == on)) {
                w.getBroadcastReceiver().onReceive(on, intent);
            }
        }
        settle();
    }

    /** Scrolls the shown list or scroll view of that id to its end, as a finger's swipe up does, and waits. */
    public void scrollDown(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no shown view " + idName + " to scroll on " + currentName());
        }
        say("[scroll] " + idName);
        v.scrollBy(0, 100000);
        settle();
    }

    /** Presses the system back key on the screen shown, and waits. */
    public void back() {
        say("[back]");
        current().onBackPressed();
        settle();
    }

    /** Types text into the shown field of that id, replacing what it held. */
    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no shown field \"" + idName + "\" on " + currentName());
        }
        EditText field = (EditText) v;
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the shown field that shows that hint (a field built in code, without an id), replacing what it held. */
    public void typeInto(String hint, String text) {
        List<View> fields = new ArrayList<>();
        for (Dialog d : showingDialogs()) {
            fieldsWithHint(d.getWindow().getDecorView(), hint, fields);
        }
        fieldsWithHint(current().getWindow().getDecorView(), hint, fields);
        if (fields.isEmpty()) {
            throw new AssertionError("no shown field with the hint \"" + hint + "\" on " + currentName());
        }
        EditText field = (EditText) fields.get(0);
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        ShadowLooper.idleMainLooper();
    }

    private static void fieldsWithHint(View v, String hint, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fieldsWithHint(((ViewGroup) v).getChildAt(i), hint, found);
            }
        }
    }

    /** Holds a code before the shown scan view (the scan kit stand-in's RemoteView), as its camera would read it, and waits. */
    public void scan(String code) {
        com.huawei.hms.hmsscankit.RemoteView camera = findScanView(current().getWindow().getDecorView());
        if (camera == null || !camera.feed(code)) {
            throw new AssertionError("no scan view reading codes on " + currentName());
        }
        say("[scan] " + code);
        settle();
    }

    private static com.huawei.hms.hmsscankit.RemoteView findScanView(View v) {
        if (v instanceof com.huawei.hms.hmsscankit.RemoteView) {
            return (com.huawei.hms.hmsscankit.RemoteView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                com.huawei.hms.hmsscankit.RemoteView found = findScanView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the screen of that intent from the screen on top, as a caller's startActivity would (the intent
     * built as the caller builds it, with its extras), and waits for it.
     */
    public Activity start(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    /**
     * Taps the view of that id, which opens the device's picture picker (an ACTION_GET_CONTENT, which a
     * picker installed here answers, as a device's documents app does), picks that file in it as a user
     * does (the picker's result goes back to the screen that asked), and waits until the app has taken it in.
     */
    public void picksPicture(String idName, java.io.File picture) {
        android.content.ComponentName picker = new android.content.ComponentName("com.android.documentsui",
                "com.android.documentsui.picker.PickActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(picker);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("*/*");
            pm.addIntentFilterForActivity(picker, filter);
        } catch (Exception e) {
            throw new AssertionError("no picture picker could be installed", e);
        }
        while (shadowOf(current()).getNextStartedActivityForResult() != null) {
            // only what this tap asks for counts
        }
        tap(idName);
        Intent asked = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction())) {
                asked = r.intent;
            }
        }
        if (asked == null) {
            throw new AssertionError("no picture picker opened on " + currentName());
        }
        say("[picks] " + picture.getName());
        shadowOf(current()).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // the picture is made ready (copied, compressed) on a worker thread, then handed to the screen
        long until = System.currentTimeMillis() + MAX_WAIT_MS;
        do {
            settle();
        } while (threadRunning("luban") && System.currentTimeMillis() < until);
        settle();
    }

    /**
     * A new process starts with no last tap: the manager screens' fast-tap guard (ScreenUtils.isFastClick)
     * keeps the last tap's clock time in a static field, which outlives a test in this JVM while the clock
     * starts anew, so a later test's first tap of a guarded button would be dropped as a repeat.
     */
    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field f = Class.forName("rs.dhb.manager.Utils.ScreenUtils").getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app run on (settling again and again) until what the user waits for holds, e.g. a file's
     * upload on a worker thread shown done; fails when it does not within the longest wait.
     */
    public void waitUntil(String what, java.util.function.BooleanSupplier shown) {
        long until = System.currentTimeMillis() + MAX_WAIT_MS;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("waited in vain for " + what + " on " + currentName() + "\n" + String.join("\n", screenTexts()));
            }
            settle();
        }
    }

    private static boolean threadRunning(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(name) && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Robolectric binds no service: a bindService gets a null binder. This makes the app's own service of
     * that class answer a bind as the device does, with the binder of a service made for it.
     */
    public void servesBinding(Class<? extends android.app.Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Service made = Robolectric.buildService(service).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, service),
                made.onBind(new Intent(app, service)));
    }

    /** Taps the shown view of the screen that carries that tag (a view made in code, without an id) and waits. */
    public void tapTagged(Object tag) {
        View v = current().getWindow().getDecorView().findViewWithTag(tag);
        if (v == null || !v.isShown()) {
            throw new AssertionError("no shown view tagged \"" + tag + "\" on " + currentName());
        }
        say("[tap] view tagged \"" + tag + "\"");
        v.performClick();
        settle();
    }

    /**
     * Touches the shown view tagged so as a finger does (down, then up on it): for a view that acts on the
     * touch itself (an OnTouchListener) rather than on a click. Waits.
     */
    public void touchTagged(Object tag) {
        View v = current().getWindow().getDecorView().findViewWithTag(tag);
        if (v == null || !v.isShown()) {
            throw new AssertionError("no shown view tagged \"" + tag + "\" on " + currentName());
        }
        say("[touch] view tagged \"" + tag + "\"");
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /**
     * Robolectric's WebView runs no script: what a tap in the shown page does, the page's script does by
     * calling the object the app put into the page under that name; this calls it the same way and waits.
     */
    public void pageCalls(String bridgeName, String method, String arg) {
        WebView page = findWebView(current().getWindow().getDecorView());
        if (page == null) {
            throw new AssertionError("no shown page on " + currentName());
        }
        Object bridge = shadowOf(page).getJavascriptInterface(bridgeName);
        if (bridge == null) {
            throw new AssertionError("the page has no \"" + bridgeName + "\" object on " + currentName());
        }
        say("[page calls] " + bridgeName + "." + method + "(" + arg + ")");
        try {
            java.lang.reflect.Method call = bridge.getClass().getMethod(method, String.class);
            call.setAccessible(true);
            call.invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("the page's " + bridgeName + "." + method + " failed", e);
        }
        settle();
    }

    private static WebView findWebView(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView found = findWebView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- waiting ----------------------------------------------------------------------------------

    /**
     * Runs the app until it waits on the user: runs the main looper, waits for requests to the API
     * stand-in, lets due delayed work run, builds each activity it starts and closes the ones it finishes.
     * Reports each screen, dialog and toast on the way.
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            runLooper();
            report();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                continue;
            }
            if (!reapFinished()) {
                return;
            }
        }
        throw new AssertionError("the app keeps starting screens: " + currentName());
    }

    private void runLooper() {
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        long start = System.currentTimeMillis();
        long quietSince = start;
        long moved = 0;
        while (System.currentTimeMillis() - start < MAX_WAIT_MS) {
            boolean ran = !looper.isIdle() && !onlyWatchdogDue();
            looper.idle();
            if (shadowOf(app).peekNextStartedActivity() != null) {
                return;
            }
            long now = System.currentTimeMillis();
            if (ran || requestRunning()) {
                quietSince = now;
            }
            long due = dueIn(looper);
            if (due >= 0 && due <= DUE_MS && moved + due <= CLOCK_CAP_MS) {
                long step = Math.max(1, due);
                looper.idleFor(Duration.ofMillis(step));
                moved += step;
                quietSince = now;
                continue;
            }
            if (now - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Whether each message due on the main looper is a tick of the crash reporter's watchdog: Bugly's ANR monitor posts
     * one about every half second from its own thread only to see that the main thread answers, so its ticks are no
     * work of the app's and don't keep the app from counting as waiting on the user.
     */
    private static boolean onlyWatchdogDue() {
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        synchronized (queue) {
            long now = SystemClock.uptimeMillis();
            boolean any = false;
            for (android.os.Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null && m.getWhen() <= now;
                    m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() == null || !m.getCallback().getClass().getName().startsWith("com.tencent.bugly.")) {
                    return false;
                }
                any = true;
            }
            return any;
        }
    }

    /** App time until the main looper's next delayed task, or -1 when none is queued. */
    private static long dueIn(ShadowLooper looper) {
        Duration next = looper.getNextScheduledTaskTime();
        if (next == null || next.isZero()) {
            return -1;
        }
        return Math.max(0, next.toMillis() - SystemClock.uptimeMillis());
    }

    /** OkHttp names its thread after the request while a call runs ("OkHttp http://..."). */
    private static boolean requestRunning() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        int n = root.enumerate(threads, true);
        for (int i = 0; i < n; i++) {
            String name = threads[i].getName();
            if (name.startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    // ---- activities -------------------------------------------------------------------------------

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            say("[leaves the app] " + intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name, true, app.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app starts " + name + ", which is not in the build", e);
        }
        ActivityController<? extends Activity> from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        say("[open] " + simple(name) + (from == null ? "" : " (from " + from.get().getClass().getSimpleName() + ")"));
        if (singleTask(intent)) {
            for (int at = stack.size() - 1; at >= 0; at--) {
                if (stack.get(at).get().getClass().getName().equals(name) && !stack.get(at).get().isFinishing()) {
                    // as a device does for a singleTask screen already open: those above it go, it gets the intent
                    for (int i = at + 1; i < stack.size(); i++) {
                        stack.get(i).get().finish();
                    }
                    say("[new intent] " + simple(name));
                    stack.get(at).newIntent(intent);
                    reapFinished();
                    return;
                }
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(name)) {
                    at = i;
                }
            }
            for (int i = at; at >= 0 && i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
        }
        if (from != null && !stopped.get(stack.size() - 1)) {
            from.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        if (from != null) {
            callers.put(c.get(), from);
            startIntents.put(c.get(), intent);
        }
        stack.add(c);
        stopped.add(false);
        ApiServer.hold();
        try {
            c.setup();
        } finally {
            ApiServer.release();
        }
        lastScreen = null;
        if (from != null) {
            int i = indexOf(from);
            if (i >= 0 && !stopped.get(i)) {
                from.stop();
                stopped.set(i, true);
            }
        }
        reapFinished();
    }

    private boolean singleTask(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Destroys the activities that finished; when the one on screen went, the one under it comes back (unless it goes too). Returns whether any went. */
    private boolean reapFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            if (!c.get().isDestroyed()) {
                if (!stopped.get(i)) {
                    c.pause().stop();
                }
                c.destroy();
            }
            stack.remove(i);
            stopped.remove(i);
            any = true;
            handBackResult(c.get());
            if (top && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
                int under = stack.size() - 1;
                say("[back to] " + stack.get(under).get().getClass().getSimpleName());
                stack.get(under).restart().resume();
                stopped.set(under, false);
                lastScreen = null;
            }
        }
        return any;
    }

    /**
     * As a device does: when a screen that was started for a result finishes, its result goes back to the
     * screen that started it (onActivityResult, through its fragments), before that screen comes back.
     */
    private void handBackResult(Activity finished) {
        ActivityController<? extends Activity> caller = callers.remove(finished);
        Intent started = startIntents.remove(finished);
        if (caller == null || caller.get().isDestroyed() || indexOf(caller) < 0) {
            return;
        }
        Object instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        try {
            ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, started));
        } catch (RuntimeException notForResult) {
            return; // started with startActivity: no result goes back
        }
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller.get()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        say("[result] " + finished.getClass().getSimpleName() + " -> " + caller.get().getClass().getSimpleName()
                + " (code " + shadow.getResultCode() + ")");
    }

    private int indexOf(ActivityController<? extends Activity> c) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /** The activity on screen (null when every activity has finished). */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public String currentName() {
        Activity a = current();
        return a == null ? "(no screen)" : a.getClass().getName();
    }

    public void expectAt(String activityName) {
        if (!activityName.equals(currentName())) {
            throw new AssertionError("expected " + simple(activityName) + ", on " + currentName() + "\n" + String.join("\n", screenTexts()));
        }
    }

    /** Finishes every activity still open (the end of a run). */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                if (!stopped.get(i)) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        stack.clear();
        stopped.clear();
    }

    // ---- what is on screen ------------------------------------------------------------------------

    /** The dialogs showing, the latest first. */
    public List<Dialog> showingDialogs() {
        List<Dialog> all = new ArrayList<>(ShadowDialog.getShownDialogs());
        List<Dialog> showing = new ArrayList<>();
        Activity on = current();
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            Activity owner = ownerOf(d);
            // A dialog left open by an activity that is gone or under another is not on screen.
            if (d.isShowing() && !showing.contains(d) && (owner == null || owner == on)) {
                showing.add(d);
            }
        }
        return showing;
    }

    private static Activity ownerOf(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The content of the popup window showing over the screen (a drop-down menu, a picker), or null. */
    private View shownPopup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p.getContentView().getRootView() : null;
    }

    public Dialog topDialog() {
        List<Dialog> showing = showingDialogs();
        return showing.isEmpty() ? null : showing.get(0);
    }

    /** The shown view of that id name: in the dialogs on top first, then on the screen; null if none is shown. */
    public View find(String idName) {
        int id = idOf(idName);
        layOutRows();
        View popup = shownPopup();
        if (popup != null && findShown(popup, id) != null) {
            return findShown(popup, id);
        }
        for (Dialog d : showingDialogs()) {
            View v = findShown(d.getWindow().getDecorView(), id);
            if (v != null) {
                return v;
            }
        }
        Activity a = current();
        return a == null ? null : findShown(a.getWindow().getDecorView(), id);
    }

    public boolean isShown(String idName) {
        return find(idName) != null;
    }

    /** The text of the shown view of that id ("" when it is not shown or holds none). */
    public String textOf(String idName) {
        View v = find(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The height a list is laid out at when its layout gives it none (see layOutRows). */
    private static final int ROWS_HEIGHT = 4000;

    /**
     * The app's layouts here hold only the views its code looks up (their sizes are not the app's), so
     * a list may get no height and then builds no rows although its adapter holds some. Such a list
     * (a ListView, GridView or RecyclerView on the screen or in a dialog) is laid out at its width and a
     * tall height, so that its rows exist as the adapter binds them, can be read and tapped.
     */
    private void layOutRows() {
        Activity a = current();
        if (a != null) {
            layOutRows(a.getWindow().getDecorView());
        }
        for (Dialog d : showingDialogs()) {
            layOutRows(d.getWindow().getDecorView());
        }
        if (shownPopup() != null) {
            layOutRows(shownPopup());
        }
    }

    private static void layOutRows(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int items = v instanceof AbsListView && ((AbsListView) v).getAdapter() != null
                ? ((AbsListView) v).getAdapter().getCount()
                : v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
        if (items > 0 && v.getHeight() < ROWS_HEIGHT / 2) {
            int width = v.getWidth() > 0 ? v.getWidth() : ((View) v.getRootView()).getWidth();
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ROWS_HEIGHT, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + width, v.getTop() + ROWS_HEIGHT);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                layOutRows(g.getChildAt(i));
            }
        }
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            try {
                id = Class.forName("com.rs.push.R$id", true, app.getClassLoader()).getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError("no view id \"" + name + "\" in the app's resources");
            }
        }
        return id;
    }

    /** An app string by its resource name. */
    public String string(String name) {
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        if (id == 0) {
            throw new AssertionError("no string \"" + name + "\" in the app's resources");
        }
        return app.getString(id);
    }

    /** The texts shown now: the screen's, then each dialog's on top of it. */
    public List<String> screenTexts() {
        layOutRows();
        List<String> texts = new ArrayList<>();
        Activity a = current();
        if (a != null) {
            collect(a.getWindow().getDecorView(), texts);
        }
        for (Dialog d : showingDialogs()) {
            collect(d.getWindow().getDecorView(), texts);
        }
        if (shownPopup() != null) {
            collect(shownPopup(), texts);
        }
        return texts;
    }

    /**
     * The code in the last text message the service sent to that mobile, as its owner reads it on the
     * phone: the API stand-in keeps the messages it sends in an inbox (GET sms/inbox?mobile=).
     */
    public String smsCode(String mobile) {
        try (InputStream in = new URL(System.getProperty("dhb.api.base") + "sms/inbox?mobile=" + mobile).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher code = java.util.regex.Pattern.compile("\"code\":\"(\\d+)\"").matcher(reply);
            if (!code.find()) {
                throw new AssertionError("no text message to " + mobile + ": " + reply);
            }
            say("[sms] to " + mobile + ": " + code.group(1));
            return code.group(1);
        } catch (java.io.IOException e) {
            throw new AssertionError("the phone's inbox could not be read", e);
        }
    }

    /** The text of every toast shown so far, in order. */
    public List<String> toasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (int i = toasts.size(); i < shown.size(); i++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text");
            toasts.add(text == null ? "" : text.toString());
        }
        return new ArrayList<>(toasts);
    }

    public String lastToast() {
        List<String> all = toasts();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The visible texts of a window, in drawing order: labels, buttons, fields (with their hints), pages. */
    private void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url != null) {
                texts.add("[page " + url + "]");
                String page = pageText(url);
                if (!page.isEmpty()) {
                    texts.add("[page text] " + page);
                }
            }
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            TransformationMethod tm = t.getTransformationMethod();
            if (tm != null && text != null) {
                text = tm.getTransformation(text, t);
            }
            String s = text == null ? "" : oneLine(text.toString());
            if (v instanceof EditText) {
                String hint = t.getHint() == null ? "" : oneLine(t.getHint().toString());
                texts.add("[" + s + (hint.isEmpty() ? "" : (s.isEmpty() ? "" : " ") + "(" + hint + ")") + "]");
            } else if (!s.isEmpty()) {
                texts.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    /**
     * Robolectric's WebView shows no page: the page's text is read from the API stand-in, once per address, with the
     * cookies set for it, as the web view sends them.
     */
    private String pageText(String url) {
        String base = System.getProperty("dhb.api.base", "");
        if (base.isEmpty() || !url.startsWith(base.replaceAll("/+$", ""))) {
            return "";
        }
        int at = fetchedPages.indexOf(url);
        if (at >= 0) {
            return fetchedPages.get(at + 1);
        }
        String text;
        try {
            java.net.URLConnection http = new URL(url).openConnection();
            String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                http.setRequestProperty("Cookie", cookie);
            }
            InputStream in = http.getInputStream();
            text = oneLine(Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).text());
        } catch (Exception e) {
            text = "(page not loaded: " + e.getMessage() + ")";
        }
        fetchedPages.add(url);
        fetchedPages.add(text);
        return text;
    }

    // ---- transcript -------------------------------------------------------------------------------

    private void report() {
        layOutRows();
        Activity a = current();
        if (a != null) {
            List<String> texts = new ArrayList<>();
            collect(a.getWindow().getDecorView(), texts);
            String key = System.identityHashCode(a) + texts.toString();
            if (!key.equals(lastScreen)) {
                lastScreen = key;
                say("[screen] " + a.getClass().getSimpleName());
                for (String t : texts) {
                    say("    " + t);
                }
            }
        }
        List<Dialog> showing = showingDialogs();
        reportedDialogs.retainAll(showing);
        for (int i = showing.size() - 1; i >= 0; i--) {
            Dialog d = showing.get(i);
            if (reportedDialogs.add(d)) {
                List<String> texts = new ArrayList<>();
                collect(d.getWindow().getDecorView(), texts);
                say("[dialog] " + d.getClass().getSimpleName());
                for (String t : texts) {
                    say("    " + t);
                }
            }
        }
        int seen = toasts.size();
        List<String> all = toasts();
        for (int i = seen; i < all.size(); i++) {
            say("[toast] " + all.get(i));
        }
    }

    public void say(String line) {
        transcript.add(line);
        if (out != null) {
            out.println(line);
            out.flush();
        }
    }

    public List<String> transcript() {
        return new ArrayList<>(transcript);
    }

    private static String simple(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String oneLine(String s) {
        String t = s.replaceAll("\\s+", " ").trim();
        return t.length() > 160 ? t.substring(0, 157) + "..." : t;
    }
}
