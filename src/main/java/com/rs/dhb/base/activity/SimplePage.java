/*
 * Builds a simple page entirely in code for an Activity: a vertical LinearLayout whose first child
 * is a 48dp white head and whose second is a content FrameLayout. The root, title, right text and
 * content views are public fields that callers attach, fill and restyle. The static dp and row
 * helpers are also used by the list adapters, so their text rows share one look.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain page the screens without a layout of their own are built on: a title bar (back,
 * title, an optional right text) over a content area that fills the rest.
 */
public final class SimplePage {

    public final LinearLayout root;
    public final TextView titleView;
    public final TextView rightView;
    public final FrameLayout content;

    public SimplePage(final Activity activity, String title) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));

        // The head height also sizes the back button as a square, so both follow one value.
        int headHeight = dp(activity, 48);
        FrameLayout head = new FrameLayout(activity);
        head.setBackgroundColor(Color.WHITE);
        ImageButton back = new ImageButton(activity);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setBackgroundColor(Color.TRANSPARENT);
        // The back arrow hands off to the activity's own back handling.
        back.setOnClickListener(v -> activity.onBackPressed());
        head.addView(back, new FrameLayout.LayoutParams(headHeight, headHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Centered across the whole head width rather than between the back button and the right
        // text, so a long title can run under them.
        head.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Stays empty until a caller sets text; its 12dp side padding still gives it 24dp of width
        // when empty.
        rightView = new TextView(activity);
        rightView.setTextColor(Color.parseColor("#333333"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(dp(activity, 12), 0, dp(activity, 12), 0);
        head.addView(rightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));

        content = new FrameLayout(activity);
        // Height 0 with weight 1 makes the content take all the height left under the head.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5
     * = 23 pixels; at density 2.0, 48dp gives exactly 96.
     */
    public static int dp(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A text row of a list or form.
     */
    public static TextView row(android.content.Context context, CharSequence text) {
        // Each row gets the same 15dp padding on all sides, 15sp dark text and a white background;
        // callers restyle it afterwards, as Category3Level1Adapter does when it centers the text.
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 15);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
