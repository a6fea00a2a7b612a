/*
 * Spins two images together, one full turn per duration and repeating without end, inside a
 * FrameLayout that inflates them. The duration defaults to 500 ms and can be set from an XML
 * attribute. Rotation begins on the first global layout through startRotationOnce, where the
 * started flag prevents a restart on later layouts. Detaching cancels the animation, and
 * reattaching restarts it if it had already begun.
 */
package com.rs.dhb.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rs.push.R;

public class ClockCircleAnimaView extends FrameLayout {

    private ImageView ringImg;
    private ImageView minImg;

    /**
     * Length of one turn in milliseconds; the AnimatorSet applies it to both animators.
     */
    private int duration = 500;

    /**
     * Set after the first start; onAttachedToWindow uses it to decide whether to resume.
     */
    private boolean started = false;

    private AnimatorSet animatorSet;


    public ClockCircleAnimaView(@NonNull Context context) {
        super(context);

        initView(null);
    }

    /**
     * Both images rotate from 0 to 360 degrees, repeating infinitely, and playTogether keeps them
     * in step.
     */
    private void startRotation() {
        ValueAnimator ringAnimator = ObjectAnimator.ofFloat(ringImg, "rotation", 0f, 360f);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator minAnimator = ObjectAnimator.ofFloat(minImg, "rotation", 0f, 360f);


        minAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(ringAnimator,minAnimator);
        animatorSet.start();


    }

    private void initView(AttributeSet attrs){

        if(attrs != null){
            // Reads index 0 of the styleable as an int and falls back to 500 when it is absent,
            // then recycles the array.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.l);
            int srcId = typedArray.getInt(0, 500);
            typedArray.recycle();
            duration = srcId;
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.clock_anima_layout, this, true);

          ringImg = root.findViewById(R.id.ring_img);
          minImg = root.findViewById(R.id.min_img);


          // The listener stays registered and fires on every layout, but startRotationOnce acts
          // only the first time.
          ringImg.getViewTreeObserver().addOnGlobalLayoutListener(()-> startRotationOnce());




    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation only if it had started before and is not running now, which avoids
        // a double start.
        if (started && animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void startRotationOnce() {
        if(!started) {
            startRotation();
            started = true;
        }
    }

    public ClockCircleAnimaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ClockCircleAnimaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClockCircleAnimaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }
}
