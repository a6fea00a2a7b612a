/*
 * Adds a tap-to-clear icon as the right compound drawable of an EditText. Focus changes and text
 * changes both go through setClearIconVisible, which records in clearIconShown whether the icon is
 * up. onTouchEvent reads that flag to decide whether a release near the right edge clears the
 * text. Once hideClearIcon turns clearIconEnabled off, every later request to show the icon is
 * turned into a hide.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示一个清除图标，点它清空文字并通知 OnClearClickListener。
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * 清除图标被点击（文字已清空）。
     */
    public interface OnClearClickListener {
        void onClearClick();
    }

    private Drawable clearDrawable;
    private boolean clearIconShown;
    /** hideClearIcon 之后图标不再出现 */
    private boolean clearIconEnabled = true;
    private OnClearClickListener clearClickListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon is 18dp; at density 2.0 that is 36 px square.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearIconDrawable(size);
        // Bounds must be set by hand because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws with the drawable's current bounds.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.clearClickListener = listener;
    }

    /**
     * 显示或隐藏清除图标。之后焦点和文字的变化会按规则重新决定它是否显示。
     */
    public void setClearIconVisible(boolean visible) {
        if (clearDrawable == null) {
            // 父类构造时就会回调 onTextChanged，此时还没初始化
            return;
        }
        boolean show = visible && clearIconEnabled;
        clearIconShown = show;
        // The left, top and bottom drawables are kept as they are; only the right slot is swapped.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    /**
     * 隐藏清除图标，并且以后也不再显示（例如输入框被禁用时）。
     */
    public void hideClearIcon() {
        clearIconEnabled = false;
        setClearIconVisible(false);
    }

    /**
     * 只允许输入最多 decimals 位小数的数字。
     */
    public void setInputFilter(int decimals) {
        // This replaces the whole filter array, so any filters set earlier, such as a length
        // limit, are dropped.
        setFilters(new InputFilter[]{new DecimalInputFilter(decimals)});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon; gaining focus shows it only when there is text.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Without focus the icon state is left alone, so a setText on an unfocused field shows no
        // icon.
        if (hasFocus()) {
            setClearIconVisible(text != null && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, and only while the icon is shown and the field is enabled.
        if (clearIconShown && isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // 右侧图标区：从图标左边（含图标与文字的间距）到右内边距
            if (event.getX() >= getWidth() - getTotalPaddingRight()
                    && event.getX() <= getWidth() - getPaddingRight()) {
                // Clearing the text calls onTextChanged, which hides the icon if the field has
                // focus, before the listener runs.
                setText("");
                if (clearClickListener != null) {
                    clearClickListener.onClearClick();
                }
                // Returning true consumes the release so that the superclass does not also handle
                // it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 灰色圆底上的白色叉。
     */
    private static class ClearIconDrawable extends Drawable {
        /**
         * One paint draws both the circle fill and the cross strokes.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ClearIconDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // Example: with 36 px bounds, r = 18, so the stroke is 3.6 px and each arm reaches 7.2
            // px from the centre along both axes.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The drawable is translucent because the area outside the circle is left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
