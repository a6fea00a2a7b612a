package com.rs.dhb.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import o3.ActivityStack;

/**
 * The harness: a screen of the app built from the manifest under Robolectric, with the app's resources (aapt's R and
 * resource package), and the screen stack that every screen joins on create and leaves on destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class DHBNewActivityTest {

    @Test
    public void screenJoinsTheStackWhileOpenInPortrait() {
        ActivityController<DHBNewActivity> controller = Robolectric.buildActivity(DHBNewActivity.class).setup();
        DHBNewActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(ActivityStack.getActivities().contains(activity));
        assertFalse(activity.getString(com.rs.bhjkyy.com.R.string.app_name).isEmpty());

        controller.pause().stop().destroy();
        assertFalse(ActivityStack.getActivities().contains(activity));
    }
}
