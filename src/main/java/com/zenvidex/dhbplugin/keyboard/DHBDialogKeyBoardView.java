/*
 * Numeric keypad view that types into one EditText at a time in place of the system keyboard.
 * Digit and point keys insert their own label text at the caret, replacing any selection. The
 * delete key removes the selection or the character before the caret. attachTo turns off the soft
 * keyboard for a field and opens this keypad when that field is tapped. show rebinds the target
 * and notifies the listener on every call, while hide notifies only when the view actually changes
 * to GONE; the close key is hidden, so hiding happens only through calls to hide.
 */
package com.zenvidex.dhbplugin.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidex.dhbplugin.R;

import java.lang.reflect.Method;

/**
 * Des        : 键盘试图类
 */
public class DHBDialogKeyBoardView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "DHBDialogKeyBoardView";
    /**
     * Field passed to the latest show call; until then key presses and delete do nothing.
     */
    private EditText editText;
    private VisibilityListener listener;

    public DHBDialogKeyBoardView(Context context) {
        this(context, null);
    }

    public DHBDialogKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHBDialogKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor makes every key id findable before listeners are wired.
        inflateLayout();
    }

    private void inflateLayout() {
        //布局
        removeAllViews();
        // The removeAllViews call above keeps a single copy of the layout if this runs again.
        addView(View.inflate(getContext(), R.layout.layout_keyboard_dhb, null));

        setupKeyboard();
    }

    /**
     * 绑定小键盘
     */
    private void bindKeyListeners() {
        bindKeyClick(R.id.id_kb_0);
        bindKeyClick(R.id.id_kb_1);
        bindKeyClick(R.id.id_kb_2);
        bindKeyClick(R.id.id_kb_3);
        bindKeyClick(R.id.id_kb_4);
        bindKeyClick(R.id.id_kb_5);
        bindKeyClick(R.id.id_kb_6);
        bindKeyClick(R.id.id_kb_7);
        bindKeyClick(R.id.id_kb_8);
        bindKeyClick(R.id.id_kb_9);
        bindKeyClick(R.id.id_kb_point);
    }

    private void setupKeyboard() {
        View closeButton = findViewById(R.id.id_kb_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // With the close key hidden, hide is reachable only from code.
        closeButton.setVisibility(GONE);

        View deleteButton = findViewById(R.id.id_kb_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backspace(DHBDialogKeyBoardView.this);
            }
        });

        bindKeyListeners();
    }

    private void clearEditFocus() {
        if (editText != null) {
            // Turning off select-all before clearing focus stops the old field from selecting its
            // whole text if it regains focus some other way.
            editText.setSelectAllOnFocus(false);
            editText.clearFocus();
        }
    }

    private void bindKeyClick(int id) {
        findViewById(id).setOnClickListener(this);
    }

    private void insertText(String text) {
        if (editText != null) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // A key press replaces the selection; with select-all-on-focus that is the whole
            // value.
            if (editText.getSelectionEnd() - start > 0) {
                editable.delete(start, editText.getSelectionEnd());
                // After the delete the selection has collapsed, so the insert point is read again.
                start = editText.getSelectionStart();
            }
            editable.insert(start, text);
        }
    }

    private void bindEditText(EditText et) {
        this.editText = et;
        // Select-all plus focus means the first key press replaces the field's whole value through
        // insertText.
        editText.setSelectAllOnFocus(true);
        editText.requestFocus();
    }

    public static void disableSoftInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            // If the method cannot be found or invoked, the exception is printed and the system
            // keyboard may still appear for this field.
            Method setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachTo(final EditText et) {
        disableSoftInput(et);

        et.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens on finger-up only. Returning false lets the EditText still handle the
                // touch for focus and caret placement.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show(et);
                }
                return false;
            }
        });
    }

    public void hide() {
        clearEditFocus();

        // The listener is told only on an actual change to GONE, and it receives the field that
        // stays bound.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onKeyBoardVisibilityChanged(editText, false);
            }
        }
    }

    public void show(EditText editText) {
        // The previously bound field loses focus and select-all before the new one takes over.
        clearEditFocus();

        bindEditText(editText);

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // Unlike hide, this fires even when the keypad was already visible.
        if (listener != null) {
            listener.onKeyBoardVisibilityChanged(this.editText, true);
        }
    }


    @Override
    public void onClick(View v) {
        // Each key's label is the text inserted, so the layout decides which characters the keys
        // type.
        insertText(((TextView) v).getText().toString());
    }

    public interface VisibilityListener {
        void onKeyBoardVisibilityChanged(EditText editText, boolean show);
    }

    static void backspace(DHBDialogKeyBoardView keyboardView) {
        keyboardView.deleteCharacter();
    }

    private void deleteCharacter() {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (editable != null && editable.length() > 0) {
            // With a bare caret, the character before it is removed, so "12.5" with the caret at 4
            // becomes "12."; a caret at 0 does nothing. With a selection, the whole selection is
            // removed.
            if (start == end) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                editable.delete(start, end);
            }
        }
    }

}
