package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable link inside text (agreement names on the login page), drawn in the link colour
 * without an underline. Subclasses open the link in onClick.
 */
public class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        // a tap on the link: the text view's highlight is cleared
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
