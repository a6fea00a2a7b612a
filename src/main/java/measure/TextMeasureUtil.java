package measure;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * How tall a text will be in a text view before it is laid out, for rows sized by their text.
 */
public class TextMeasureUtil {

    private TextMeasureUtil() {
    }

    /**
     * The height in px of the text at the given size (px), wrapped to the view's width (the
     * screen width while the view has none yet).
     */
    public static int measureHeight(TextView textView, String text, int textSize) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels
                    - textView.getPaddingLeft() - textView.getPaddingRight();
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        paint.setTextSize(textSize);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .build();
        return layout.getHeight();
    }
}
