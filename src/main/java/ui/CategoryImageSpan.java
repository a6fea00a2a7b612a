package ui;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * A picture from the app's resources inside a category name (a spacer or a mark), aligned as
 * given (ImageSpan.ALIGN_BOTTOM, ALIGN_BASELINE...).
 */
public class CategoryImageSpan extends ImageSpan {

    public CategoryImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
