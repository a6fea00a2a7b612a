/*
 * Draws a FrameLayout's background as a rounded GradientDrawable whose fill, stroke and corner
 * radius come from XML attributes or from setters, and swaps the fill between a normal and a
 * pressed color as touches arrive. The three-argument constructor reads the attributes first and
 * only then builds the drawable, so the drawable starts with the loaded values. Later setters
 * change the field and, where they touch the drawable, update it in place. A touch listener
 * recolors the drawable on down, up and cancel, and its return value decides whether the touch is
 * consumed or passed on to normal click handling.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.rs.push.R;

import prefs.DensityUtils;

public class CommonShapeLayout extends FrameLayout {
    private Context context;
    GradientDrawable shapeDrawable;
    private float currCorner;
    private int normalColor;
    private int pressedColor;
    private int strokeColor;
    private float strokeWidth;

    /**
     * Serves as the touch listener's return value. While it is true, touches are consumed and
     * never reach the view's own click handling. setOnClickListener turns it off so that clicks
     * still fire.
     */
    boolean touchEnabled = true;

    public CommonShapeLayout(Context context) {
        this(context, null);
    }

    /**
     * Sets the shared drawable as the background again on every touch before recoloring it, so the
     * press colors show even if the background was replaced in the meantime.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        setBackground(shapeDrawable);
        return applyColorForAction(event.getAction());
    }

    private void initBackground() {
        this.shapeDrawable = new GradientDrawable();
        this.shapeDrawable.setColor(this.normalColor);
        this.shapeDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        this.shapeDrawable.setCornerRadius(this.currCorner);
        setOnTouchListener(this::handleTouch);
        setBackground(this.shapeDrawable);
    }

    /**
     * With null attrs nothing is read, so every field keeps its zero default: a transparent fill,
     * no stroke and square corners. Indices are positions in the CommonShapeLayout styleable. The
     * pressed color falls back to the normal color, so a layout that sets only a fill shows no
     * change when pressed. The corner falls back to 4 passed through DensityUtils.dip2px.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.CommonShapeLayout);
            this.normalColor = t.getColor(1, ContextCompat.getColor(this.context, R.color.colorPrimary));
            this.strokeWidth = t.getDimension(4, 0.0f);
            this.strokeColor = t.getColor(3, 0);
            this.pressedColor = t.getColor(2, this.normalColor);
            this.currCorner = t.getDimension(0, DensityUtils.dip2px(this.context, 4.0f));
            // The TypedArray is recycled here and must not be read after this line.
            t.recycle();
        }
    }

    /**
     * The actions are MotionEvent codes: 0 (down) picks the pressed color, while 1 (up) and 3
     * (cancel) restore the normal color. Moves and any other action leave the fill unchanged.
     * Returns touchEnabled, so once a click listener is set the event is not consumed and the
     * click still runs.
     */
    public boolean applyColorForAction(int action) {
        switch (action) {
            case 0:
                this.shapeDrawable.setColor(this.pressedColor);
                break;
            case 1:
                this.shapeDrawable.setColor(this.normalColor);
                break;
            case 3:
                this.shapeDrawable.setColor(this.normalColor);
                break;
        }
        return !this.touchEnabled ? false : true;
    }

    public float getCurrCorner() {
        return this.currCorner;
    }

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getPressedColor() {
        return this.pressedColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * Both minimum-size hooks return zero, so the background drawable never sets a floor when the
     * view is measured. The size comes only from the children and the layout params.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    public void setCurrCorner(float currCorner) {
        this.currCorner = currCorner;
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setCornerRadius(currCorner);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it before use. The String
     * overload takes a color string for Color.parseColor instead.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = getResources().getColor(normalColor);
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setColor(this.normalColor);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.touchEnabled = false;
    }

    /**
     * Only stores the color. The drawable picks it up on the next down event.
     */
    public void setPressedColor(int pressedColor) {
        this.pressedColor = getResources().getColor(pressedColor);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = getResources().getColor(strokeColor);
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
    }

    /**
     * The width is cast to int when the stroke is applied, so a width of 1.5 px is drawn as 1 px.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
    }

    public CommonShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and in that
     * case the field keeps its old value.
     */
    public void setPressedColor(String pressedColor) {
        this.pressedColor = Color.parseColor(pressedColor);
    }

    public CommonShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchEnabled = true;
        this.context = context;
        loadAttributes(attrs);
        initBackground();
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = Color.parseColor(normalColor);
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setColor(this.normalColor);
        }
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = Color.parseColor(strokeColor);
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
    }
}
