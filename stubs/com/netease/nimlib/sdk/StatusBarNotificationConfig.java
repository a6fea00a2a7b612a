// Stand-in for the NetEase IM (NIM) SDK's StatusBarNotificationConfig (not served by any registry): how new-message notifications look.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean ring;
    public boolean vibrate;
}
