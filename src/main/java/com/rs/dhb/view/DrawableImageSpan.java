/*
 * Thin subclass of ImageSpan that only forwards a resource id with context, or a drawable, to the
 * superclass constructors.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }

}
