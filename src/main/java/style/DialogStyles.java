package style;

import com.rs.push.R;

/**
 * Window animations of the app's dialogs.
 */
public class DialogStyles {

    /** A centred dialog fades in and out */
    public static final int DEFAULT_STYLE = R.style.AnimationFade;

    private DialogStyles() {
    }
}
