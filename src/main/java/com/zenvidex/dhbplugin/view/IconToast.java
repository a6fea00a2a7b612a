/*
 * Builds a Toast whose custom view is a vertical, centred box: an icon above a line of text on a
 * rounded background. Everything is created in code at construction, so callers only need show().
 * The duration is short and the toast sits at the screen centre.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 居中显示的图标加文字的短提示。
 */
public class IconToast extends Toast {

    public IconToast(Context context, String text, int iconRes) {
        super(context);
        // dp sizes are converted by density; at density 3.0 the padding is 48 px, the icon 120 px,
        // the corner radius and the text gap 24 px each.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        int iconSize = (int) (40 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // The text size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density);
        layout.addView(textView, textParams);

        setView(layout);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
