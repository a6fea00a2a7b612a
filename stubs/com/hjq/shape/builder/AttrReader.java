// Part of the stand-in for ShapeView (com.hjq.shape): reads the shape_* attributes a layout file gives a
// shape view, by name (app namespace), resolving @color/@dimen references and literal values.
package com.hjq.shape.builder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

final class AttrReader {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private final Context context;
    private final AttributeSet attrs;

    AttrReader(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    boolean has(String name) {
        // AttributeSet holds only attributes written on the tag, so values from a style or theme
        // go unseen, unlike the library, which reads them through obtainStyledAttributes.
        return attrs != null && attrs.getAttributeValue(NS, name) != null;
    }

    Integer color(String name) {
        if (!has(name)) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getResources().getColor(resId, context.getTheme());
        }
        return Color.parseColor(attrs.getAttributeValue(NS, name));
    }

    float dimension(String name, float defValue) {
        if (!has(name)) {
            return defValue;
        }
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getResources().getDimension(resId);
        }
        String value = attrs.getAttributeValue(NS, name).trim();
        String[][] units = {{"dip", "1"}, {"dp", "1"}, {"sp", "2"}, {"px", "0"}};
        for (String[] unit : units) {
            if (value.endsWith(unit[0])) {
                float number = Float.parseFloat(value.substring(0, value.length() - unit[0].length()));
                return TypedValue.applyDimension(Integer.parseInt(unit[1]), number,
                        context.getResources().getDisplayMetrics());
            }
        }
        return Float.parseFloat(value);
    }
}
