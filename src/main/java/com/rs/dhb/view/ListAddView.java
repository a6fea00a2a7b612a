/*
 * A quantity stepper whose values come entirely from a ClickListener. Plus and minus ask the
 * listener for the next or previous number and show the answer only when it parses to zero or
 * more. Taps on the number are throttled to one per second before onCenterClick runs. Subclasses
 * can swap the layout through getLayoutId, and the center TextView is inflated into the centerView
 * container. Icon and background drawables come from attributes, SkinManager or defaults, and are
 * copied so that this view holds its own instances.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;
import com.rs.push.R;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import util.StringUtils;
import number.NumberUtils;

public class ListAddView extends LinearLayout {
    public static final int CLICK_INTERVAL = 1000;
    public static final double MAX_STOCK = 9.9999999E07;
    ImageView minusView, addView;
    TextView centerTextView;
    LinearLayout rootLayout;
    protected Drawable addDrawable, disabledAddDrawable;
    /**
     * Without a listener, none of the three controls does anything.
     */
    private ClickListener listener;

    public ListAddView(Context context) {
        this(context, null);
    }

    public ListAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initBackgroundDrawables(getContext(), attrs);
        initIconDrawables(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called during construction, so an override runs before the subclass's own
        // fields are initialised.
        layoutInflater.inflate(getLayoutId(), this);
        minusView = (ImageView) this.findViewById(R.id.minus);
        addView = (ImageView) this.findViewById(R.id.add);
        centerTextView = getCenterView();
        rootLayout = (LinearLayout) findViewById(R.id.root);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String nextNum = listener.getNextNum();
                    // setNum turns 0 into empty text, so returning "0" clears the display.
                    if (NumberUtils.toDouble(nextNum) >= 0) {
                        setNum(nextNum);
                    }
                }
            }
        });
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String prevNum = listener.getPrevNum();
                    if (NumberUtils.toDouble(prevNum) >= 0) {
                        setNum(prevNum);
                    }
                }
            }
        });
        // throttleFirst passes the first tap and drops any others within the next 1000 ms.
        RxView.clicks(centerTextView).throttleFirst(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            listener.onCenterClick();
                        }
                    }
                });
    }

    /**
     * Drawables loaded from resources share their constant state; newDrawable gives an instance
     * whose state changes do not reach other users. When there is no constant state, the original
     * is returned.
     */
    private Drawable copyDrawable(Drawable drawable) {
        if (drawable != null && drawable.getConstantState() != null) {
            return drawable.getConstantState().newDrawable();
        }
        return drawable;
    }

    private void setAddDisabledBackground() {
        addView.setBackground(disabledAddDrawable);
    }

    private void setAddNormalBackground() {
        addView.setBackground(addDrawable);
    }

    /**
     * Passing true shows the disabled background. Only the background changes; the button stays
     * clickable.
     */
    public void setAddEnabled(boolean disabled) {
        if (disabled) {
            setAddDisabledBackground();
        } else {
            setAddNormalBackground();
        }
    }

    /**
     * The minus icon may come from the attribute, with a default. The plus icon comes from
     * SkinManager, falling back to bg_add_new. The disabled plus always uses
     * addtocart_single_none.
     */
    protected void initIconDrawables(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H);

        Drawable minusDrawable = a.getDrawable(0);
        a.recycle();
        if (minusDrawable == null) {
            minusDrawable = getResources().getDrawable(R.drawable.bg_minus_new);
        }
        minusDrawable = copyDrawable(minusDrawable);
        minusView.setBackground(minusDrawable);

        addDrawable = SkinManager.getInstance().getSkinDrawable(context, R.drawable.bg_add_new);
        if (addDrawable == null) {
            addDrawable = getResources().getDrawable(R.drawable.bg_add_new);
        }
        addDrawable = copyDrawable(addDrawable);
        setAddNormalBackground();
        disabledAddDrawable = getResources().getDrawable(R.drawable.addtocart_single_none);
        disabledAddDrawable = copyDrawable(disabledAddDrawable);
    }

    protected void initBackgroundDrawables(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.y);

        Drawable drawable = a.getDrawable(0);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.bg_new_input);
        }

        centerTextView.setBackgroundDrawable(drawable);
        // The root colour defaults to transparent when the second attribute is absent.
        int color = a.getColor(1, Color.TRANSPARENT);
        a.recycle();
        rootLayout.setBackgroundColor(color);
    }

    /**
     * Each call empties centerView, inflates a fresh TextView and returns it; the constructor
     * stores the first one in centerTextView.
     */
    public TextView getCenterView() {
        ViewGroup centerView = findViewById(R.id.centerView);
        centerView.removeAllViews();
        return View.inflate(getContext(), R.layout.layout_common_add_list_tv, centerView).findViewById(R.id.mpet_e);
    }

    protected int getLayoutId() {
        return R.layout.layout_dialog_input;
    }

    /**
     * Returns null for empty text, whereas InputView.getNum returns "0".
     */
    public String getNum() {
        if (centerTextView.getText() != null && !centerTextView.getText().toString().equals("")) {
            return centerTextView.getText().toString();
        }
        return null;
    }

    public void setInputCenterViewSize(int width) {
        if (centerTextView != null) {
            // The cast needs the TextView's params, which come from the centerView container, to
            // be LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerTextView.getLayoutParams();
            params.width = width;
            centerTextView.setLayoutParams(params);
        }
    }


    /**
     * Zero and non-numeric input both clear the text, e.g. "0.0" and "abc" give empty; other
     * numbers go through CommonUtil.roundBySystemNoZeroEnd.
     */
    public void setNum(String s) {
        if (StringUtils.isNumber(s)) {
            if (Double.valueOf(s) == 0) {
                s = "";
            } else {
                s = CommonUtil.roundBySystemNoZeroEnd(s);
            }
        } else {
            s = "";
        }
        centerTextView.setText(s);
    }

    public void setOnViewClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {

        /**
         * 获取加号 加一后的数量
         * 不符合要求 请重写方法 给出对应的提示
         * 不符合要求 可以返回使NumberUtils.toDouble(nextNum)<0的值 这时不会触发赋值操作
         */
        @Nullable
        String getNextNum();

        /**
         * 获取减号 减一后的数量
         * 不符合要求 请重写方法 给出对应的提示
         * 不符合要求 可以返回使NumberUtils.toDouble(prevNum)<0的值 这时不会触发赋值操作
         */
        @Nullable
        String getPrevNum();

        /**
         * Called after throttling, so at most once per second of taps.
         */
        void onCenterClick();
    }
}
