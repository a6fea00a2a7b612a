package span;

import android.graphics.drawable.Drawable;

import com.rs.dhb.utils.DrawableSpan;

/**
 * A tag picture at the end of a name, centred on the text line.
 */
public class TagImageSpan extends DrawableSpan {

    public TagImageSpan(Drawable drawable) {
        super(drawable);
    }
}
