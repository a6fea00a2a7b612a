/*
 * Walks the app from launch through customer sign-in, the customer tabs and sub-screens, and
 * sign-out, then does the same for the manager, checking the screen after each step. Every step
 * goes through touch. A touch fails at once if its target has no size, lies off the screen, sits
 * under a dialog or is covered at its centre, and only then sends a down and an up there. check
 * lays out the top window again, saves a numbered picture and adds placement faults to the shared
 * faults list. That list is asserted empty only at the end, so one run reports every screen.
 */
package com.rs.dhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn with native graphics: sign-in, the customer's
 * tabs, then the manager's. Each step is a touch at the middle of the control on the screen (so a covered
 * or misplaced control is not reached), and each screen reached is checked: every shown control and text
 * that the code uses (a view with an id that takes clicks or shows a word) has a size and lies on the
 * screen (or in a view that scrolls to it). A picture of each screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Runs once before the class, before any AppDriver is built.
     */
    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;
    /**
     * Increased before each picture, so files are numbered 01, 02 and so on in walk order.
     */
    private int shot;
    /**
     * Faults found by check collect here instead of failing at once, while a fault of a touched
     * view fails the test immediately.
     */
    private final List<String> faults = new ArrayList<>();

    @After
    public void closeApp() {
        // Guards a failure that comes before the driver is assigned.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void customerAndManagerWalkFromTheStart() {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        assertEquals(AppDriver.LOGIN, app.currentName());
        check("login");
        touch("tv_forget_password");
        check("find password");
        app.back();
        signIn("demo");
        assertEquals(AppDriver.HOME, app.currentName());
        for (String tab : new String[] {"home_categry", "home_cart", "home_order", "home_me", "home_goods"}) {
            touch(tab);
            check(tab);
        }
        // Search and goods detail open through a jumpTo call with JSON arguments rather than a
        // touch.
        app.pageCalls("android", "jumpTo", "{\"type\":\"search\"}");
        check("search");
        app.back();
        app.pageCalls("android", "jumpTo", "{\"type\":\"goods_details\",\"data\":{\"id\":\"1001\"}}");
        check("goods detail");
        touch("addBtn");
        check("add to cart");
        app.back();
        app.back();
        touch("home_order");
        // The order row is reached by its text, and touchText checks the screen before touching.
        touchText("DH-O-20240310-0022");
        check("order detail");
        app.back();
        touch("home_me");
        touch("me_setting_layout");
        check("settings");
        app.back();
        touch("check_account_btn");
        check("sign-out dialog");
        touch("dialog_tb_confirm");
        assertEquals(AppDriver.LOGIN, app.currentName());
        signIn("admin");
        assertEquals(AppDriver.MHOME, app.currentName());
        check("manager");
        for (String tab : new String[] {"home_custom", "home_goods", "home_order", "home_me"}) {
            touch(tab);
            check("manager " + tab);
        }
        touch("m_me_account");
        check("manager account");
        touch("logout_btn");
        check("manager sign-out dialog");
        touch("alert_btn_ok");
        assertEquals(AppDriver.LOGIN, app.currentName());
        // The failure message lists every collected fault, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private void signIn(String account) {
        app.type("edt_username", account);
        app.type("edt_password", "123456");
        // Touched only when unchecked, because a touch toggles the box.
        if (!app.find("id_private_cb").isSelected()) {
            touch("id_private_cb");
        }
        touch("btn_login");
        check("signed-in " + account);
        // Cancels a dialog shown after sign-in, since touch fails on any view under a dialog.
        if (app.isShown("dialog_tb_cancel")) {
            touch("dialog_tb_cancel");
        }
    }

    /** A finger on the middle of the shown view of that id: the touch goes to whatever lies on top there. */
    private void touch(String idName) {
        View v = app.find(idName);
        assertTrue("no shown " + idName + " on " + app.currentName(), v != null);
        touch(v, idName);
    }

    /** A finger on the middle of the shown text (a row of a list). */
    private void touchText(String text) {
        check("before " + text);
        View v = AppDriver.findText(top(), text);
        assertTrue("no shown \"" + text + "\" on " + app.currentName(), v != null);
        touch(v, text);
    }

    private void touch(View v, String idName) {
        // Checked with scrolled false, so even a view inside a scrolling container must be on the
        // screen to be touched.
        fault(v, idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (40, 100) of 200 by 60 px is touched at (140, 130).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        // top() is the first showing dialog's window when there is one, so an activity view behind
        // a dialog fails here.
        assertTrue(idName + " lies under a dialog on " + app.currentName(), root == top());
        View hit = hit(root, x, y);
        // A clickable ancestor also counts, such as a row that holds the touched text.
        assertTrue(idName + " is covered by " + hit + " on " + app.currentName(), hit == v || isAncestor(hit, v));
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down at the same point, a short tap. Both go to the root so
        // normal dispatch picks the receiver.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Lets the screen the touch opens settle before the next step looks at it.
        app.settle();
    }

    /** The view a touch at (x, y) in the window goes to: the topmost one there that takes clicks. */
    private static View hit(View v, float x, float y) {
        // Invisible and gone views, with all their children, take no touch.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Right and bottom edges are exclusive, as in Rect.
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Last child first, since later children draw on top, and the first match wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = hit(g.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view that is not clickable returns null, so the search goes on with earlier siblings
        // and then the parent.
        return v.isClickable() ? v : null;
    }

    private static boolean isAncestor(View ancestor, View v) {
        // Climbs until the parent is no longer a View, which covers the whole chain up to the
        // root.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Checks the screen on top (its dialog first) and keeps its picture. */
    private void check(String step) {
        app.settle();
        View root = top();
        // Measured exactly at its current size and laid out again, so the picture and the sizes
        // reflect the latest state.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        picture(root, step);
        List<String> found = new ArrayList<>();
        // Starts unscrolled, so only descendants of a scrolling container are excused from lying
        // on the screen.
        collect(root, false, found);
        for (String f : found) {
            faults.add(step + " on " + app.currentName() + ": " + f);
        }
    }

    private View top() {
        List<Dialog> dialogs = app.showingDialogs();
        // Only the first showing dialog is checked. With no dialog, the activity's window is.
        return dialogs.isEmpty() ? app.current().getWindow().getDecorView() : dialogs.get(0).getWindow().getDecorView();
    }

    private void collect(View v, boolean scrolled, List<String> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty list can have no size, so the list itself is not checked. Its children are
        // still walked.
        boolean emptyList = v instanceof AbsListView && ((AbsListView) v).getCount() == 0
                || v instanceof RecyclerView && (((RecyclerView) v).getAdapter() == null || ((RecyclerView) v).getAdapter().getItemCount() == 0);
        // Only views with an id that take clicks or show non-empty text are checked.
        if (v.getId() != View.NO_ID && !emptyList && (v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0)) {
            // Ids above 0xFFFFFF have resource entry names. Smaller ones are printed as #id.
            String name = v.getId() > 0xFFFFFF ? v.getResources().getResourceEntryName(v.getId()) : "#" + v.getId();
            String fault = placeFault(v, scrolled);
            if (fault != null) {
                found.add(name + " " + fault);
            }
        }
        if (v instanceof ViewGroup) {
            // The flag passes down to every descendant: once inside a scroller, views need a size
            // but not an on-screen place.
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof NestedScrollView
                    || v instanceof HorizontalScrollView || v instanceof AbsListView || v instanceof RecyclerView
                    || v instanceof ViewPager;
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), scrolls, found);
            }
        }
    }

    private void fault(View v, String name) {
        String fault = placeFault(v, false);
        assertTrue(name + " " + fault + " on " + app.currentName(), fault == null);
    }

    /** Why the view can't be seen or touched where it is (null when it can). */
    private static String placeFault(View v, boolean scrolled) {
        // For example, a collapsed view gives "is 0x48 px".
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return "is " + v.getWidth() + "x" + v.getHeight() + " px";
        }
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when no part of the view is visible in the window.
        if (!scrolled && !v.getGlobalVisibleRect(shown)) {
            return "lies off the screen";
        }
        return null;
    }

    private void picture(View root, String step) {
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The step's spaces become dashes, so the second picture, "find password", is saved as
        // 02-find-password.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, step.replace(' ', '-'))))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A write failure fails the test.
            throw new AssertionError(e);
        }
    }
}
