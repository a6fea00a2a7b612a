package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.rs.dhb.utils.SkinManager;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * A TextView that takes its text colour and background from the current skin (theme):
 * a colour or drawable resource is swapped for the skin's version when the skin has one, and a
 * named theme background (SkinManager's drawables, e.g. "rect_bg") is used when the theme built
 * it, else the given drawable. The last choice is applied again when the skin changes.
 */
public class SkinTextView extends AppCompatTextView implements SkinCompatSupportable {

    private int textColorRes;
    private int backgroundRes;
    private String backgroundKey;

    public SkinTextView(Context context) {
        super(context);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSkinTextColor(@ColorRes int colorRes) {
        textColorRes = colorRes;
        applyTextColor();
    }

    /**
     * Background from a drawable resource (the skin's version when it has one).
     */
    public void setSkinBackGround(@DrawableRes int drawableRes) {
        backgroundKey = null;
        backgroundRes = drawableRes;
        applyBackground();
    }

    /**
     * Background from the theme drawable named key, else from drawableRes.
     */
    public void setSkinBackground(String key, @DrawableRes int drawableRes) {
        backgroundKey = key;
        backgroundRes = drawableRes;
        applyBackground();
    }

    /**
     * Same as setSkinBackground(String, int).
     */
    public void applySkinBackground(String key, @DrawableRes int drawableRes) {
        setSkinBackground(key, drawableRes);
    }

    /**
     * Same as setSkinBackground(String, int).
     */
    public void setSkinResource(String key, @DrawableRes int drawableRes) {
        setSkinBackground(key, drawableRes);
    }

    @Override
    public void applySkin() {
        applyTextColor();
        applyBackground();
    }

    private void applyTextColor() {
        if (textColorRes == 0) {
            return;
        }
        int skinId = SkinCompatHelper.checkResourceId(textColorRes);
        if (skinId != 0) {
            setTextColor(SkinCompatResources.getColor(getContext(), skinId));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
    }

    private void applyBackground() {
        if (backgroundKey == null && backgroundRes == 0) {
            return;
        }
        Drawable drawable = null;
        SkinManager manager = SkinManager.getInstance();
        if (backgroundKey != null && manager != null) {
            Drawable themed = manager.drawableMap.get(backgroundKey);
            if (themed != null && themed.getConstantState() != null) {
                // each view gets its own copy of the shared theme drawable
                drawable = themed.getConstantState().newDrawable().mutate();
            }
        }
        if (drawable == null && backgroundRes != 0) {
            int skinId = SkinCompatHelper.checkResourceId(backgroundRes);
            drawable = skinId != 0
                    ? SkinCompatResources.getDrawable(getContext(), skinId)
                    : ContextCompat.getDrawable(getContext(), backgroundRes);
        }
        if (drawable != null) {
            setBackground(drawable);
        }
    }
}
