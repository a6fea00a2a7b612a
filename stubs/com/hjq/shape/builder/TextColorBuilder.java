// Stand-in for ShapeView (com.hjq.shape) builder.TextColorBuilder: the text colours of a shape text view
// (normal, pressed, selected); intoTextColor applies them.
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextColorBuilder {

    private final TextView textView;
    private int textColor;
    private Integer textPressedColor;
    private Integer textSelectedColor;

    public TextColorBuilder(TextView textView, AttributeSet attrs) {
        this.textView = textView;
        textColor = textView.getCurrentTextColor();
        AttrReader reader = new AttrReader(textView.getContext(), attrs);
        textPressedColor = reader.color("shape_textPressedColor");
        textSelectedColor = reader.color("shape_textSelectedColor");
        Integer color = reader.color("shape_textColor");
        if (color != null) {
            textColor = color;
        }
        if (color != null || textPressedColor != null || textSelectedColor != null) {
            intoTextColor();
        }
    }

    public TextColorBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * The library also supports checked, disabled and focused text colours and gradient text. This
     * stub reads and applies only pressed and selected colours, so those other attributes leave
     * the text colour unchanged here.
     */
    public void intoTextColor() {
        if (textPressedColor == null && textSelectedColor == null) {
            textView.setTextColor(textColor);
            return;
        }
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (textPressedColor != null) {
            states.add(new int[]{android.R.attr.state_pressed});
            colors.add(textPressedColor);
        }
        if (textSelectedColor != null) {
            states.add(new int[]{android.R.attr.state_selected});
            colors.add(textSelectedColor);
        }
        states.add(new int[]{});
        colors.add(textColor);
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        textView.setTextColor(new ColorStateList(states.toArray(new int[0][]), colorArray));
    }
}
