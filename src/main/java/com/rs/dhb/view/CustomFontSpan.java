/*
 * Draws spanned text in a font loaded from the app's assets. The same typeface is applied when
 * text is measured and when it is drawn, so the measured width matches what appears. The typeface
 * is loaded once, lazily, and shared by every span instance.
 */
package com.rs.dhb.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import com.rs.dhb.base.app.DhbApplication;

public class CustomFontSpan extends MetricAffectingSpan {
    /**
     * Shared cache. It is volatile so that the double-checked load in loadTypeface hands other
     * threads a fully created typeface.
     */
    private volatile static Typeface typeface;

    private void applyFont(TextPaint textPaint) {
        textPaint.setTypeface(typeface == null ? loadTypeface() : typeface);
    }

    private static Typeface loadTypeface() {
        if (typeface == null) {
            synchronized (CustomFontSpan.class) {
                if (typeface == null) {
                    try {
                        typeface = Typeface.createFromAsset(DhbApplication.appContext.getAssets(),
                                "fonts/" + "No.019-Sounso-Quality-2.ttf");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the bold sans-serif fallback is cached, so the asset is not
                        // tried again later.
                        typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                    }
                    return typeface;
                } else {
                    return typeface;
                }
            }
        } else {
            return typeface;
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        applyFont(textPaint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        applyFont(textPaint);
    }
}
