/*
 * Drives LoadingDialog's static entry points on Robolectric activities and watches the dialogs
 * through ShadowDialog. Every show name (show, showLoading, showDialog) ends up on one current
 * dialog: a second request on the same screen reuses it. A request on another screen replaces it,
 * and a finishing screen gets no dialog at all. Every dismiss name (dismiss, hide, closeDialog)
 * closes it, including a call from a worker thread and a dialog made by create. Back closes the
 * dialog only when it was shown as cancelable.
 */
package com.zenvidex.dhbplugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Requests show the one current loading dialog and their replies dismiss it, whichever show and
 * dismiss names they use and whichever thread the reply comes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * LoadingDialog keeps its current dialog in static state, so each test ends with the static
     * dismiss to stop a dialog leaking into the next test.
     */
    @After
    public void tearDown() {
        LoadingDialog.dismiss();
    }

    private static Activity screen() {
        // setup() takes the activity through create, start and resume, so it is able to host a
        // window.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void requestsOnOneScreenShareOneDialogThatTheReplyDismissesFromAnyThread() throws Exception {
        Activity screen = screen();
        LoadingDialog.show(screen, "加载中...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LoadingDialog.showLoading(screen, "提交中...");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // One shown dialog after two requests shows that showLoading reused the dialog opened by
        // show.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        Thread reply = new Thread(LoadingDialog::dismiss);
        reply.start();
        reply.join();
        // The main looper is idled before the check, so any work the worker's dismiss posted to
        // the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nextScreenTakesOverTheDialogAndAFinishingScreenGetsNone() {
        Activity first = screen();
        Activity second = screen();
        // A null message is accepted.
        LoadingDialog.show(first, null);
        Dialog onFirst = ShadowDialog.getLatestDialog();
        LoadingDialog.showDialog(second, "加载中...");
        Dialog onSecond = ShadowDialog.getLatestDialog();
        // The second screen gets its own dialog, and the first screen's dialog is closed.
        assertNotSame(onFirst, onSecond);
        assertFalse(onFirst.isShowing());
        assertTrue(onSecond.isShowing());
        LoadingDialog.hide();
        assertFalse(onSecond.isShowing());

        second.finish();
        int shown = ShadowDialog.getShownDialogs().size();
        LoadingDialog.show(second, "加载中...");
        // The count taken before the call is compared, so a finishing screen adds no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backClosesOnlyACancelableDialogAndAHeldDialogClosesByTheStaticDismiss() {
        Activity screen = screen();
        // The third argument false makes the dialog ignore back; closeDialog then clears it for
        // the next step.
        LoadingDialog.show(screen, "加载中...", false);
        Dialog locked = ShadowDialog.getLatestDialog();
        locked.onBackPressed();
        assertTrue(locked.isShowing());
        LoadingDialog.closeDialog();

        LoadingDialog.show(screen, "加载中...");
        Dialog cancelable = ShadowDialog.getLatestDialog();
        cancelable.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelable.isShowing());

        // An instance from create, shown directly, is still closed by the static dismiss.
        LoadingDialog held = LoadingDialog.create(screen, false);
        held.show();
        assertTrue(held.isShowing());
        LoadingDialog.dismiss();
        assertFalse(held.isShowing());
    }
}
