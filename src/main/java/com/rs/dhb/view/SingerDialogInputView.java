package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rs.push.R;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;

import number.NumberUtils;
import util.StringUtils;

/**
 * Quantity input of the add-to-cart dialogs: minus, an EditText typed through the app's number
 * keyboard (DHBKeyBoardView), plus. The +/- buttons ask the ClickListener for the next / previous
 * number (a negative answer leaves the number as it is).
 * The layout (getLayoutId) holds minus, add and centerView; the EditText comes from
 * getCenterEditTextLayoutId inflated into centerView. Without those layouts the views are built
 * here.
 */
public class SingerDialogInputView extends LinearLayout {

    private ImageView minusView;
    private ImageView addView;
    private EditText centerEt;
    private DHBKeyBoardView keyBoardView;
    private ListAddView.ClickListener listener;
    private Drawable addDrawable;

    public SingerDialogInputView(Context context) {
        this(context, null);
    }

    public SingerDialogInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingerDialogInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /** The layout of minus, add and centerView; 0 builds them here */
    protected int getLayoutId() {
        return 0;
    }

    /** The layout holding the centre EditText; 0 builds it here */
    protected int getCenterEditTextLayoutId() {
        return 0;
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup centerView = null;
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            minusView = findViewById(R.id.minus);
            addView = findViewById(R.id.add);
            centerView = findViewById(R.id.centerView);
        }
        if (minusView == null || addView == null || centerView == null) {
            removeAllViews();
            setOrientation(HORIZONTAL);
            int size = (int) (28 * context.getResources().getDisplayMetrics().density);
            minusView = new ImageView(context);
            addView = new ImageView(context);
            LinearLayout center = new LinearLayout(context);
            // The same ids as a layout gives them
            minusView.setId(R.id.minus);
            addView.setId(R.id.add);
            center.setId(R.id.centerView);
            addView(minusView, new LayoutParams(size, size));
            addView(center, new LayoutParams(size * 2, size));
            addView(addView, new LayoutParams(size, size));
            centerView = center;
        }
        if (getCenterEditTextLayoutId() != 0) {
            View inflated = LayoutInflater.from(context).inflate(getCenterEditTextLayoutId(), centerView, true);
            centerEt = findEditText(inflated);
        }
        if (centerEt == null) {
            centerEt = new EditText(context);
            centerEt.setGravity(Gravity.CENTER);
            centerEt.setSingleLine(true);
            centerEt.setPadding(0, 0, 0, 0);
            centerEt.setBackgroundResource(R.drawable.bg_new_input);
            centerView.addView(centerEt, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        centerEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        minusView.setBackgroundResource(R.drawable.bg_minus_new);
        addDrawable = getResources().getDrawable(R.drawable.bg_add_new);
        addView.setBackground(addDrawable);
        addView.setOnClickListener(v -> {
            if (listener != null) {
                String next = listener.getNextNum();
                if (NumberUtils.toDouble(next) >= 0) {
                    setNum(next);
                }
            }
        });
        minusView.setOnClickListener(v -> {
            if (listener != null) {
                String prev = listener.getPrevNum();
                if (NumberUtils.toDouble(prev) >= 0) {
                    setNum(prev);
                }
            }
        });
        centerEt.setOnClickListener(v -> {
            showKeyboard();
            if (listener != null) {
                listener.onCenterClick();
            }
        });
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public EditText getCenterEt() {
        return centerEt;
    }

    /**
     * null when nothing is entered.
     */
    public String getNum() {
        String text = centerEt.getText() == null ? "" : centerEt.getText().toString();
        return text.length() == 0 ? null : text;
    }

    /**
     * Zero and non-numbers show as empty.
     */
    public void setNum(String s) {
        if (StringUtils.isNumber(s) && Double.valueOf(s) != 0) {
            s = CommonUtil.roundBySystemNoZeroEnd(s);
        } else {
            s = "";
        }
        centerEt.setText(s);
        centerEt.setSelection(s.length());
    }

    public void setOnViewClickListener(ListAddView.ClickListener listener) {
        this.listener = listener;
    }

    /**
     * The number keyboard the centre EditText is typed with.
     */
    public void setDHBKeyBoardView(DHBKeyBoardView keyBoardView) {
        this.keyBoardView = keyBoardView;
        if (keyBoardView != null) {
            keyBoardView.bindEditText(centerEt);
        }
    }

    public void showKeyboard() {
        if (keyBoardView != null) {
            keyBoardView.show(centerEt);
        } else {
            centerEt.requestFocus();
        }
    }

    /**
     * true shows the add button as disabled (at the limit); taps still reach the listener, which
     * answers for the limit.
     */
    public void setForbidAdd(boolean forbid) {
        addView.setBackground(forbid ? getResources().getDrawable(R.drawable.addtocart_single_none) : addDrawable);
    }

    /** Same as setForbidAdd */
    public void setAddDisabled(boolean disabled) {
        setForbidAdd(disabled);
    }
}
