package keyboardhost;

import android.view.View;

/**
 * An in-app keypad that edits the view it is shown for.
 */
public interface KeyBoardHost {

    /** Shows the keypad for the view (an EditText or a TextView) */
    void show(View v);

    /** The view the keypad was editing has been hidden */
    void onViewHidden(View v);

    /** Runs before the keypad shows, with the window's decor view */
    void prepareShow(View decorView);
}
