/*
 * Moves a point from a start position toward a final position over time, in one of two modes.
 * startScroll eases a fixed offset over a fixed duration. fling derives duration and distance from
 * a velocity and follows a precomputed deceleration curve, clamped to given bounds. Nothing
 * advances on its own: the caller polls computeScrollOffset and reads getCurrX and getCurrY until
 * it returns false. The static block fills the fling curve table and the viscous-fluid normalizer
 * once for all instances, and abortAnimation or setFinished can end a motion early.
 */
package com.zenvidex.dhbplugin.picker;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class Scroller  {
	
    /**
     * Selects the branch computeScrollOffset takes; startScroll sets MODE_LINEAR and fling sets
     * MODE_FLING.
     */
    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    /**
     * Holds 1/duration so linear mode turns elapsed milliseconds into a 0-to-1 fraction with one
     * multiply. startScroll and extendDuration keep it in step with duration.
     */
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    /**
     * Starts true, so computeScrollOffset returns false until a scroll or fling begins.
     */
    private boolean finished = true;
    private Interpolator interpolator;
    /**
     * When set, a new fling in the same direction as an unfinished motion adds that motion's
     * current velocity.
     */
    private boolean flywheel;

    /**
     * Start speed of the last fling, the magnitude of its two velocity components, used by
     * getCurrVelocity.
     */
    private float velocity;

	private float deceleration;
    /**
     * Pixels per inch, 160 times the display density, for example 480 at density 3.
     */
    private final float ppi;

	// Scroll modes
    private static final int MODE_LINEAR = 0;
    private static final int MODE_FLING = 1;

    private static final int SPLINE_SIZE = 100;
    private static final int DEFAULT_DURATION = 250;

    /**
     * About 2.73. Fling duration grows with speed to the power 1/(this - 1) and distance to the
     * power this/(this - 1).
     */
    private static float DECELERATION_EXPONENT = (float) (Math.log(0.75) / Math.log(0.9));
    private static float INFLEXION = 800.0f;
    /**
     * The two tensions sum to 1 and weight the time curve that the static block solves.
     */
    private static float START_TENSION = 0.4f;
    private static float END_TENSION = 1.0f - START_TENSION;

    /**
     * Entry i is the fraction of fling distance covered at fraction i/100 of the fling's duration.
     */
    private static final float[] SPLINE_POSITION = new float[SPLINE_SIZE + 1];
    private static float SPLINE_TIME_SCALE = 8.0f;

    private static float NORMALIZE = 1.0f;
    
    static {
        // Sample the fling spline, solving each point by bisection
        float x_min = 0.0f;
        for (int i = 0; i <= SPLINE_SIZE; i++) {
            final float alpha = i / 100.0f;
            float x_max = 1.0f;
            while (true) {
                // Bisection midpoint: x is the curve parameter, tx the time fraction it gives, and
                // coef + cube the distance fraction stored once tx hits alpha within 1e-5.
                final float x = (x_max - x_min) / 2.0f + x_min;
                final float coef = 3.0f * x * (1.0f - x);
                final float cube = x * x * x;
                final float tx = ((1.0f - x) * START_TENSION + END_TENSION * x) * coef + cube;
                if (Math.abs(tx - alpha) < 1e-05) {
                    SPLINE_POSITION[i] = coef + cube;
                    break;
                }
                if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // Pins the last entry to 1 so a fling's curve ends at its final position.
        SPLINE_POSITION[SPLINE_SIZE] = 1.0f;
        SPLINE_TIME_SCALE = 8.0f;
        // NORMALIZE is reset to 1 first so viscousFluid(1) below returns the raw value, about
        // 0.99942. The stored reciprocal, about 1.00058, then makes viscousFluid(1) come out as 1.
        NORMALIZE = 1.0f;
        NORMALIZE = 1.0f / viscousFluid(1.0f);
    }

    public Scroller(Context context) {
        this(context, null);
    }

    /**
     * flywheel defaults to true for apps targeting Honeycomb or later.
     */
    public Scroller(Context context, Interpolator interpolator) {
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public Scroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        return ppi * 386.0878f * friction; // g in inch/s^2 times pixels per inch
    }

    /**
     * Easing for linear mode, mapping an elapsed fraction 0..1 to a distance fraction. After
     * scaling by 8, the first eighth follows x - (1 - e^-x) and speeds up; the rest rises from 1/e
     * toward 1 exponentially, slowing near the end.
     */
    static float viscousFluid(float x) {
        float results;
        x *= SPLINE_TIME_SCALE;
        if (x < 1.0f) {
            results = x - (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f; // 1/e == exp(-1)
            results = 1.0f - (float) Math.exp(1.0f - x);
            results = start + results * (1.0f - start);
        }
        results *= NORMALIZE;
        return results;
    }
    
    /**
     * Jumps to the final position and marks finished, so the next computeScrollOffset returns
     * false.
     */
    public void abortAnimation() {
        currX = finalX;
        currY = finalY;
        finished = true;
    }
   
    /**
     * Returns true while a motion runs, including the call that reaches the end, and false once
     * finished. Each call recomputes currX and currY from the animation clock.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
            case MODE_LINEAR:
                float percentage = timePassed * durationReciprocal;

                if (interpolator == null)
                    percentage = viscousFluid(percentage);
                else
                    percentage = interpolator.getInterpolation(percentage);

                currX = startX + Math.round(percentage * deltaX);
                currY = startY + Math.round(percentage * deltaY);
                break;
            case MODE_FLING:
                // For t = 0.257, index is 25 and distance lies 70% of the way from
                // SPLINE_POSITION[25] to SPLINE_POSITION[26]. Since t < 1 in this branch, index +
                // 1 is at most 100.
                final float t = (float) timePassed / duration;
                final int index = (int) (t * SPLINE_SIZE);
                final float t_inf = index / 100.0f;
                final float t_sup = (index + 1) / 100.0f;
                final float d_inf = SPLINE_POSITION[index];
                final float d_sup = SPLINE_POSITION[index + 1];
                final float distanceCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                currX = startX + Math.round(distanceCoef * (finalX - startX));
                // Clamp to minX <= currX <= maxX
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);
                currY = startY+ Math.round(distanceCoef * (finalY - startY));
                // Clamp to minY <= currY <= maxY
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);
                
                // Ends early when both axes already sit at their targets.
                if (currX == finalX && currY == finalY) {
                    finished = true;
                }

            }
        } else {
            // Once the duration has passed, the position snaps to the target even if the last
            // slice of time was never sampled.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Uses a 250 ms default duration.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = MODE_LINEAR;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY) {
    	// Continue a scroll or fling in progress
        if (flywheel && !finished) {
            // Projects the running motion's current speed onto its unit direction, and adds it
            // only if both axes point the same way as the new velocity.
            float oldVel = getCurrVelocity();

            float dx = (float) (finalX - this.startX);
            float dy = (float) (finalY - this.startY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);
            
            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX)
            		&& Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = MODE_FLING;
        finished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        this.velocity = velocity;
        double logVelocity = Math.log(START_TENSION * velocity / INFLEXION);
        // A speed of 2000 gives log(0.4 × 2000 / 800) = 0, so duration is 1000 ms and
        // totalDistance below is 800. Duration grows as speed^0.578 and distance as speed^1.578.
        duration = (int) (Math.exp(logVelocity / (DECELERATION_EXPONENT - 1.0)) * 1000.0);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Guards the division at zero speed. There, duration and distance both come out 0, so the
        // first computeScrollOffset call ends the fling at the clamped start point.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (INFLEXION *
                Math.exp(DECELERATION_EXPONENT / (DECELERATION_EXPONENT - 1.0) * logVelocity));

        this.minX = minX;
        this.maxX = maxX;

        this.minY = minY;
        this.maxY = maxY;
        
        // The target is the start plus distance along the velocity direction, clamped so it lies
        // inside the bounds.
        finalX = startX + Math.round((float) totalDistance * coeffX);
        // Clamp to minX <= finalX <= maxX
        finalX = Math.min(finalX, maxX);
        finalX = Math.max(finalX, minX);
        
        finalY = startY + Math.round((float) totalDistance * coeffY);
        // Clamp to minY <= finalY <= maxY
        finalY = Math.min(finalY, maxY);
        finalY = Math.max(finalY, minY);

    }
    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Linear estimate from the fling's start speed and deceleration, not taken from the spline
     * position.
     */
    public float getCurrVelocity() {
        return velocity - deceleration * timePassed() / 2000.0f;
    }

    public final int getStartX() {
        return startX;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalX() {
        return finalX;
    }

    public final int getFinalY() {
        return finalY;
    }

    /**
     * An axis with zero travel matches only a zero velocity on that axis, since signum of 0 is 0.
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        return !finished && Math.signum(xvel) == Math.signum(finalX - startX) &&
                Math.signum(yvel) == Math.signum(finalY - startY);
    }
    
    /**
     * Also updates deltaX, which linear mode multiplies by, and reopens a finished motion.
     */
    public void setFinalX(int newX) {
        finalX = newX;
        deltaX = finalX - startX;
        finished = false;
    }

    public void setFinalY(int newY) {
        finalY = newY;
        deltaY = finalY - startY;
        finished = false;
    }
    
    public final void setFriction(float friction) {
        deceleration = computeDeceleration(friction);
    }
    
    /**
     * Milliseconds since the last startScroll or fling, on the animation clock.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    /**
     * Sets the total duration to elapsed time plus extend (100 ms in with extend 300 gives 400)
     * and reopens the motion.
     */
    public void extendDuration(int extend) {
    	int passed = timePassed();
        duration = passed + extend;
        durationReciprocal = 1.0f / duration;
        finished = false;
    }

	
}
