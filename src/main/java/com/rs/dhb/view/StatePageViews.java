/*
 * Builds a message page in a single constructor call: a full-size white vertical LinearLayout that
 * centres its children, holding a message TextView and, below it, a padded action TextView. The
 * three views stay in package-visible final fields, so the class that creates this object adds
 * root to its own hierarchy and reaches the two texts directly to change them or handle clicks on
 * them.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the view of a message page (EmptyState, ErrorPage): a centred message with an action
 * text under it.
 */
final class StatePageViews {

    final LinearLayout root;
    final TextView messageView;
    final TextView actionView;

    StatePageViews(Context context, String message, String action) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.WHITE);

        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The density turns dp into pixels. At density 2.0, pad is 24px, so the action text gets
        // 48px of padding on the left and right and 24px on the top and bottom, and a 32px top
        // margin.
        float density = context.getResources().getDisplayMetrics().density;
        actionView = new TextView(context);
        actionView.setText(action);
        actionView.setTextColor(Color.parseColor("#FE4600"));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The int cast truncates: at density 1.33, 12dp gives 15.96, which becomes 15px.
        int pad = (int) (12 * density);
        actionView.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (16 * density);
        root.addView(actionView, lp);
    }
}
