// Stand-in for ShapeView (com.hjq.shape) builder.ShapeDrawableBuilder: the background of a shape view
// (fill, stroke, corners, gradient, selected/pressed fills); intoBackground applies it. Only the setters this
// project calls, plus the shape_* layout attributes of the same meaning.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private Integer solidPressedColor;
    private Integer solidSelectedColor;
    private int[] solidGradientColors;
    private int strokeColor;
    private Integer strokeSelectedColor;
    private int strokeSize;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        AttrReader reader = new AttrReader(view.getContext(), attrs);
        Integer color = reader.color("shape_solidColor");
        solidColor = color == null ? 0 : color;
        solidPressedColor = reader.color("shape_solidPressedColor");
        solidSelectedColor = reader.color("shape_solidSelectedColor");
        color = reader.color("shape_strokeColor");
        strokeColor = color == null ? 0 : color;
        strokeSelectedColor = reader.color("shape_strokeSelectedColor");
        strokeSize = (int) reader.dimension("shape_strokeSize", 0);
        float radius = reader.dimension("shape_radius", 0);
        topLeftRadius = reader.dimension("shape_topLeftRadius", radius);
        topRightRadius = reader.dimension("shape_topRightRadius", radius);
        bottomLeftRadius = reader.dimension("shape_bottomLeftRadius", radius);
        bottomRightRadius = reader.dimension("shape_bottomRightRadius", radius);
        // Only start and end colors are read; the library also has a center color and an
        // orientation for the gradient, which this stub ignores, drawing always left to right.
        Integer start = reader.color("shape_solidGradientStartColor");
        Integer end = reader.color("shape_solidGradientEndColor");
        if (start != null && end != null) {
            solidGradientColors = new int[]{start, end};
        }
        if (solidColor != 0 || solidPressedColor != null || solidSelectedColor != null || strokeSize > 0
                || solidGradientColors != null) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        solidGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int[] colors) {
        solidGradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        topRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        return this;
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidGradientColors != null && fill == solidColor) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(solidGradientColors);
        } else {
            drawable.setColor(fill);
        }
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, stroke);
        }
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return drawable;
    }

    public Drawable buildBackgroundDrawable() {
        GradientDrawable normal = shape(solidColor, strokeColor);
        if (solidPressedColor == null && solidSelectedColor == null && strokeSelectedColor == null) {
            return normal;
        }
        // Only pressed and selected get their own shapes here; the library also reads disabled and
        // focused fills and strokes, which this stub leaves out.
        StateListDrawable states = new StateListDrawable();
        if (solidPressedColor != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(solidPressedColor, strokeColor));
        }
        if (solidSelectedColor != null || strokeSelectedColor != null) {
            states.addState(new int[]{android.R.attr.state_selected},
                    shape(solidSelectedColor != null ? solidSelectedColor : solidColor,
                            strokeSelectedColor != null ? strokeSelectedColor : strokeColor));
        }
        states.addState(new int[]{}, normal);
        return states;
    }

    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }
}
