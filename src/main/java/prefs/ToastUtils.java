/*
 * Every text toast, whatever the method name, goes through the private showToast. It picks a
 * context, drops empty text and makes sure the toast is shown on the main thread. Toasts without a
 * context work only after init has been called, because until then appContext is null and they are
 * dropped without notice. The icon toast, the dialer and QQ links, and the account clean-up stand
 * apart and share only the plain show used for their fallback messages.
 */
package prefs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具类: short and long toasts on the main thread, plus the phone / QQ links and the account
 * text clean-up that screens share. Toasts without a context use the one given to init.
 */
public class ToastUtils {

    /**
     * Set only by init; stays null until then.
     */
    private static Context appContext;

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs its toast on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Context context) {
        // The application context is kept so the static field does not hold a screen; the given
        // context is kept only when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static void showToast(final Context context, final CharSequence text, final int duration) {
        // A given context is swapped for its application context, so the toast does not depend on
        // that screen.
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        // Null or empty text shows nothing, and so does a call made before init with no context.
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it is posted to
        // MAIN, since Toast.makeText needs a thread with a Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, text, duration).show();
                }
            });
        }
    }

    public static void show(String text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showInfo(String text) {
        show(text);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void toast(String text) {
        show(text);
    }

    /** Shown with the application context, so it stays up when the screen closes. */
    public static void showGlobal(String text) {
        show(text);
    }

    public static void showShortGlobal(String text) {
        show(text);
    }

    public static void showGlobalToast(String text) {
        show(text);
    }

    public static void showAppToast(String text) {
        show(text);
    }

    /**
     * A centred toast with an icon above the text, e.g. a tick after a successful review.
     */
    public static void showWithIcon(Context context, String text, int iconRes) {
        // Unlike showToast, this uses the context as given, does not switch threads and shows
        // empty text too.
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return;
        }
        float density = ctx.getResources().getDisplayMetrics().density;
        // 16dp of padding, so at density 2.0 it is 32px, and the text gets half of it (16px) above
        // it.
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black background with alpha 0xCC, about 80% opaque.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        ImageView icon = new ImageView(ctx);
        icon.setImageResource(iconRes);
        // The icon is a fixed 40dp square, 80px at density 2.0.
        layout.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, pad / 2, 0, 0);
        layout.addView(tv);
        Toast toast = new Toast(ctx);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens the dialer with the number filled in; the user still presses call.
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Only the surrounding spaces are trimmed; the number is not checked.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a dialer app, startActivity throws and only this toast is shown.
            show(context, "无法拨打电话");
        }
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void dialPhone(Context context, String phone) {
        callPhone(context, phone);
    }

    /**
     * Opens a QQ chat with the given number; without QQ installed only a toast is shown.
     */
    public static void openQQChat(Context context, String qq) {
        // A null number becomes an empty uin, so QQ still opens but with no one to chat with.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + (qq == null ? "" : qq.trim())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            show(context, "请先安装QQ");
        }
    }

    /**
     * The account name as typed, cleaned for login: full-width letters, digits and signs become
     * half-width and all spaces go, so "ａｂｃ １２３" logs in as "abc123".
     */
    public static String formatAccount(String account) {
        if (account == null) {
            // Null gives an empty string, never null.
            return "";
        }
        StringBuilder sb = new StringBuilder(account.length());
        for (int i = 0; i < account.length(); i++) {
            char c = account.charAt(i);
            // The ideographic space and every character Java counts as whitespace are dropped,
            // including spaces between characters.
            if (c == '\u3000' || Character.isWhitespace(c)) {
                continue;
            }
            if (c >= '\uFF01' && c <= '\uFF5E') {
                // U+FF01 to U+FF5E are the full-width forms of ASCII '!' to '~', 0xFEE0 above
                // them: 'Ａ' (FF21) becomes 'A' (0041) and '１' (FF11) becomes '1' (0031).
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String normalize(String account) {
        return formatAccount(account);
    }
}
