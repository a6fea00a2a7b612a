package keyboardhost;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The common part of KeyBoardHost: the system keyboard is put away, so it never covers or
 * competes with the in-app keypad.
 */
public class KeyBoardHelper {

    private KeyBoardHelper() {
    }

    private static void hideSystemKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Before the keypad shows, the system keyboard of the window goes away */
    public static void prepareShow(KeyBoardHost host, View decorView) {
        hideSystemKeyboard(decorView);
    }

    /** The edited view was hidden: a system keyboard opened for it goes away as well */
    public static void onViewHidden(KeyBoardHost host, View v) {
        hideSystemKeyboard(v);
    }
}
