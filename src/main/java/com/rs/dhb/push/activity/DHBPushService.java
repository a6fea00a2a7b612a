/*
 * Turns a custom push payload into either a system notification or an in-app broadcast. onReceive
 * parses the JSON in the "custom_message" extra. It chooses the screen to open from the stored
 * company id and the model field. It then either hands the content to an open chat screen or calls
 * showNotification, which parses the same payload again for title and content and posts it on one
 * of two channels. Every routing branch draws a random id from 1 to 10000 that serves as both
 * notification id and PendingIntent request code. Any exception while handling a message is logged
 * and the message is dropped.
 */
package com.rs.dhb.push.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.me.activity.FadebackDetailActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.me.activity.StoreActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.push.SpeechHelper;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;

import java.util.Random;

import prefs.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

public class DHBPushService extends BroadcastReceiver {

    private static final String TAG = DHBPushService.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("custom_message");
            Logger.i(TAG, "message=" + message);
            // A payload that is not a JSON object makes this constructor throw, and the catch at
            // the end drops the message before anything is shown.
            JSONObject jsonObject = new JSONObject(message);
            String model = jsonObject.optString("model");
            String store_type = jsonObject.optString("store_type");
            String url = jsonObject.optString("url");
            // Unlike the optString reads, getInt throws when audio is absent or cannot be read as
            // an int, so such a payload reaches the catch at the end and produces no notification
            // at all.
            int audio = jsonObject.getInt("audio");
            String id = jsonObject.optString("id");
            String content = jsonObject.optString("content");
            String title = jsonObject.optString("title");
            String company_id = jsonObject.optString("company_id");
            // dianyuan is the intent the notification opens, notificalId becomes its id, and parse
            // stays null unless a store order asks for its sound.
            Intent dianyuan = null;
            int notificalId = 0;
            Uri parse = null;

            // When no company id is stored yet, the check below is skipped and routing goes by
            // model only.
            String fundCompanyId = PrefsUtils.getString(context, "companyid");
            // A push for another company than the current one opens the provider chooser
            if (!StringUtils.isEmpty(fundCompanyId) && !fundCompanyId.equals(company_id)) {
                dianyuan = new Intent(context, ChoiseProviderActivity.class);
                dianyuan.putExtra("isfirst", false);
                dianyuan.putExtra("from", "push");
                dianyuan.putExtra("company_id", company_id);
                dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Random r = new Random();
                // nextInt(10000) yields 0 to 9999 and the increment shifts that to 1 to 10000, so
                // a draw of 0 becomes id 1 and the id is never 0.
                notificalId = r.nextInt(10000);
                notificalId += 1;
            } else {
                // Order and return pushes both carry their record id under the "orderid" extra;
                // only the target screen differs.
                if ("order".equals(model)) {
                    dianyuan = new Intent(context, OrderDetailActivity.class);
                    dianyuan.putExtra("orderid", id);
                    dianyuan.putExtra("from", "push");
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                } else if ("returns".equals(model)) {
                    dianyuan = new Intent(context, ReturnGoodsActivity.class);
                    dianyuan.putExtra("orderid", id);
                    dianyuan.putExtra("from", "push");
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                } else if ("msg_post".equals(model)) {
                    dianyuan = new Intent(context, FadebackDetailActivity.class);
                    dianyuan.putExtra("from", "push");
                    // The title comes from the application-wide context held by AppUtils rather
                    // than from the receiver's context.
                    dianyuan.putExtra("title", AppUtils.appContext.getString(R.string.liuyanzixun_djw));
                    dianyuan.putExtra("post_title_id", id);
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                } else if ("finance".equals(model)) {
                    dianyuan = new Intent(context, MoneyAccountActivity.class);
                    dianyuan.putExtra("from", "push");
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                } else if ("store".equals(model)) {
                    // Only store_type "order" does anything here; every other type falls into the
                    // empty default and gets no sound. optString returns an empty string for a
                    // missing field, so the switch never sees null.
                    switch (store_type) {
                        case "order":
                            // New store orders play their own sound when audio is enabled
                            if (audio == 1) {
                                SpeechHelper.getInstance().getAudioManager(context);
                                // The android.resource URI points at the raw sound by its resource
                                // id inside this package; a non-null parse is what later selects
                                // the sound channel.
                                String uri1 = "android.resource://" + context.getPackageName() + "/" + R.raw.dingdan_comming;
                                parse = Uri.parse(uri1);
                            }
                            break;
                        default:
                    }
                    // The {{SKEY}} placeholder in the pushed url is replaced with
                    // AppUtils.extraStringOne before the page is opened.
                    String replace = url.replace("{{SKEY}}", AppUtils.extraStringOne);
                    dianyuan = new Intent(context, StoreActivity.class);
                    // The marker is joined with "&", so it extends a query string the url already
                    // has.
                    dianyuan.putExtra("adUrl", replace + "&from=android");
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                } else {
                    // Any other model, including an empty or missing one, opens the single message
                    // detail with the id and title from the payload.
                    dianyuan = new Intent(context, DetailSingleMessageActivity.class);
                    dianyuan.putExtra("from", "push");
                    dianyuan.putExtra("type", "custom");
                    dianyuan.putExtra("detailItem", id);
                    dianyuan.putExtra("title", title);
                    dianyuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Random r = new Random();
                    notificalId = r.nextInt(10000);
                    notificalId += 1;

                }
            }
            // A message for the chat that is open right now goes to that screen instead of a notification
            if ((PrefsUtils.getBoolean(context, "isChatNow") && "msg_post".equals(model))
                    && PrefsUtils.getString(context, "chatID") != null
                    && PrefsUtils.getString(context, "chatID").equals(id)) {

                // Only the content travels with this broadcast; the intent and notification id
                // prepared above are unused on this path.
                Intent it = new Intent("fadeback.detail.activity");
                it.putExtra("content", content);
                context.sendBroadcast(it);
            } else {
                showNotification(context, message, dianyuan, notificalId, parse);
            }
            // Every model except finance fires the home refresh broadcast, whether a notification
            // was posted or the chat screen was told.
            if(!"finance".equals(model)) {
                context.sendBroadcast(new Intent("com.home.msg.budget"));
            }
        } catch (Exception e) {
            // Parse errors, a missing audio field and failures inside showNotification all end
            // here, so the message is silently skipped after logging.
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * The icon argument is used as both the PendingIntent request code and the notification id,
     * and a non-null sound switches the notification to the sound channel.
     */
    private void showNotification(Context context, String message, Intent intent,
                                  int icon, Uri sound) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String channel_name = context.getString(R.string.channel_name);
        // On Android O and later a channel's sound cannot be changed after it is created, so
        // sounded pushes need their own channel id rather than sharing the plain one.
        String channelId = sound != null ? "channel_id_dhb_sound" : "channel_id_dhb";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its sound, so the sound of
            // channel_id_dhb_sound is the one it got on first creation.
            NotificationChannel channel = new NotificationChannel(channelId, channel_name, NotificationManager.IMPORTANCE_HIGH);
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        String title = "";
        String content = "";

        JSONObject jsonObject = null;
        try {
            // getString throws when title or content is missing; if title is missing, both stay
            // empty while jsonObject is already set, so a blank notification is still posted.
            jsonObject = new JSONObject(message);
            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This return is reached only when the payload fails to parse here, which onReceive has
        // already ruled out by parsing it first.
        if (jsonObject == null) {
            return;
        }

        builder.setContentText(content);
        builder.setContentTitle(title);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // With FLAG_UPDATE_CURRENT a matching PendingIntent would have its extras replaced, so the
        // random request code keeps each notification's target extras apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, icon,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Before Android O the sound is set per notification here, since channels do not exist
        // there.
        if (sound != null) {
            builder.setSound(sound);
        }
        Notification notification = builder.build();
        // Assigning rather than OR-ing leaves auto-cancel as the only flag on the built
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A new notification with the same id replaces the one already shown.
        manager.notify(icon, notification);
    }

}
