/*
 * Numeric keypad that types into either an EditText or a TextView, never both, and scrolls a root
 * view so the target is not covered. It starts hidden. show clears the old target's focus, takes
 * the new one, makes itself visible, notifies the listener, and 100 ms later scrolls the root view
 * by any overlap. hide undoes the total scroll made since the last hide. setRootView must be
 * called before show for scrolling to work. The KeyBoardHost methods pass their work to
 * KeyBoardHelper.
 */
package com.zenvidex.dhbplugin.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.zenvidex.dhbplugin.R;

import keyboardhost.KeyBoardHelper;
import keyboardhost.KeyBoardHost;

import java.lang.reflect.Method;

/**
 * 小键盘试图类
 */
public class DHBKeyBoardView extends RelativeLayout implements View.OnClickListener, KeyBoardHost {
    /**
     * editText and textView are mutually exclusive: every binding path sets one and clears the
     * other.
     */
    private EditText editText;
    private TextView textView;
    private KeyBoardStatusListener statusListener;
    /**
     * Overlap measured by the latest scrollIntoView; positive values are scrolled away.
     */
    private int scrollDelta;
    /**
     * Total scroll applied since the last hide; hide scrolls back by exactly this amount.
     */
    private int scrolledDistance;
    /**
     * 根布局
     */
    private View rootView;

    public DHBKeyBoardView(Context context) {
        this(context, null);
    }

    public DHBKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHBKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //布局
        removeAllViews();
        addView(View.inflate(getContext(), R.layout.layout_keyboard_dhb, null));

        // Hidden until show is called.
        setVisibility(GONE);

        bindControlKeys();
    }

    /**
     * 绑定小键盘
     */
    private void bindNumberKeys() {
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

    private void bindControlKeys() {
        findViewById(R.id.id_kb_close).setOnClickListener(b -> onCloseClick(b));
        findViewById(R.id.id_kb_delete).setOnClickListener(b -> onDeleteClick(b));
        bindNumberKeys();
    }

    private void clearFocusState() {
        if (editText != null) {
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
            if (editText.getSelectionEnd() - start > 0) {
                editable.delete(start, editText.getSelectionEnd());
                start = editText.getSelectionStart();
            }
            editable.insert(start, text);
        } else if (textView != null) {
            // A TextView target has no caret, so the text is always appended at the end.
            String display = TextUtils.isEmpty(textView.getText()) ? "" : textView.getText().toString();
            display += text;
            textView.setText(display);
        }
    }

    private void focusEditText() {
        if (editText != null) {
            // Does nothing for a TextView target; select-all makes the first key press replace an
            // EditText's whole value.
            editText.setSelectAllOnFocus(true);
            editText.requestFocus();
        }
    }

    /**
     * 禁止系统键盘的弹出
     */
    public static void disableSoftInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定由键盘控制的EditText
     */
    public void bindEditText(EditText et) {
        this.editText = et;
        this.textView = null;
        disableSoftInput(et);
        // This replaces any touch listener the field already had, since a view holds only one.
        et.setOnTouchListener((b, e) -> onEditTouch(et, b, e));
    }

    /**
     * 绑定根布局
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 绑定由键盘控制的TextView
     */
    public void bindTextView(TextView tv) {
        this.textView = tv;
        this.editText = null;
        // This replaces any click listener already set on the TextView.
        tv.setOnClickListener((b) -> onTextClick(tv, b));
    }

    /**
     * 绑定由键盘控制的EditText
     *
     * @param view 由键盘控制的EditText
     */
    public void attachEditText(EditText view) {
        bindEditText(view);
    }

    /**
     * 隐藏小键盘
     */
    public void hide() {
        clearFocusState();

        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }

        // Unlike the visibility change, the listener is told on every call, with whichever target
        // is bound, which may be null.
        if (statusListener != null) {
            statusListener.onStatusChanged(editText == null ? textView : editText, false);
        }

        // scrolledDistance grows only inside scrollIntoView, which is scheduled only when rootView
        // is set, so rootView is non-null here.
        if (scrolledDistance > 0) {
            rootView.scrollBy(0, -scrolledDistance);
            scrollDelta = 0;
            scrolledDistance = 0;
        }
    }

    @Override
    public void onClick(View v) {
        insertText(((TextView) v).getText().toString());
    }

    @Override
    public void onViewHidden(View v) {
        KeyBoardHelper.onViewHidden(this, v);
    }

    @Override
    public void show(View v) {
        prepareShow(rootView);

        clearFocusState();

        // EditText is tested first because it is a subclass of TextView. A view that is neither
        // leaves the previous target bound.
        if (v instanceof EditText) {
            editText = (EditText) v;
            textView = null;
        } else if (v instanceof TextView) {
            textView = (TextView) v;
            editText = null;
        }

        focusEditText();

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (statusListener != null) {
            // The listener receives the view passed in, which may differ from the bound target
            // when it is neither type.
            statusListener.onStatusChanged(v, true);
        }

        //展开后滚动根布局，使目标控件不被键盘遮住
        scheduleScroll(v);
    }

    @Override
    public void prepareShow(View decorView) {
        KeyBoardHelper.prepareShow(this, decorView);
    }

    public void setOnDHBKeyBoardViewStatusListener(KeyBoardStatusListener listener) {
        this.statusListener = listener;
    }

    private boolean onEditTouch(EditText editText, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            show(editText);
        }
        // Returning false keeps the EditText's own touch handling for focus and caret placement.
        return false;
    }

    private void onTextClick(TextView textView, View v) {
        show(textView);
    }

    private void onCloseClick(View v) {
        hide();
    }

    private void onDeleteClick(View v) {
        deleteLastChar();
    }

    private void deleteLastChar() {
        try {
            if (editText != null) {
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (editable != null && editable.length() > 0) {
                    if (start == end) {
                        // A bare caret removes the character before it; a selection is removed
                        // whole. Any exception is printed by the catch below.
                        editable.delete(start - 1, start);
                    } else {
                        editable.delete(start, end);
                    }
                }
            } else if (textView != null) {
                String orgStr = TextUtils.isEmpty(textView.getText()) ? "" : textView.getText().toString();
                if (!TextUtils.isEmpty(orgStr)) {
                    // Removes the last character, so "12.5" becomes "12.".
                    String newStr = orgStr.substring(0, orgStr.length() - 1);
                    textView.setText(newStr);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void scrollIntoView(View v) {
        int[] loc2 = new int[2];
        v.getLocationOnScreen(loc2);
        //目标控件位置
        int targetTop = loc2[1];
        int[] loc3 = new int[2];
        getLocationOnScreen(loc3);
        //键盘位置
        int kbTop = loc3[1];
        // A 5 dp margin, converted to pixels, is left between the target's bottom and the keypad's
        // top.
        int margin = (int) rootView.getResources().getDimension(R.dimen.dimen_5_dip);
        //根布局需要滚动的距离
        scrollDelta = targetTop - kbTop + v.getMeasuredHeight() + margin;
        if (scrollDelta > 0) {
            rootView.scrollBy(0, scrollDelta);
            // This accumulates across repeated shows without a hide, so one hide returns the root
            // view to where it started.
            scrolledDistance += scrollDelta;
        }
    }

    private void scheduleScroll(View v) {
        if (rootView != null) {
            // The delay lets the keypad, just made visible, be laid out before its screen position
            // is read.
            rootView.postDelayed(() -> scrollIntoView(v), 100);
        } else {
            // Without a root view no scroll happens, so hide has nothing to undo.
            Logger.d("rootView is null, please call #bindNeedRemoveRootView(View) first.");
        }
    }

    public interface KeyBoardStatusListener {
        void onStatusChanged(View view, boolean show);
    }
}
