/*
 * Span that shifts text vertically by a fraction of the font ascent, in both measuring and
 * drawing, so line metrics and rendering match.
 */
package com.rs.dhb.view;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class BaselineShiftSpan extends MetricAffectingSpan{

	  private final float ratio;

	    public BaselineShiftSpan(float ratio) {
	        this.ratio = ratio;
	    }
	    private void shiftBaseline(TextPaint tp) {
	        // ascent() is negative, so a positive ratio raises the text: an ascent of -20 with
	        // ratio 0.5 adds -10.
	        tp.baselineShift += Math.round(tp.ascent() * ratio);
	    }
	    @Override
	    public void updateDrawState(@NonNull TextPaint textPaint) {
	        shiftBaseline(textPaint);
	    }

	    @Override
	    public void updateMeasureState(@NonNull TextPaint textPaint) {
	        shiftBaseline(textPaint);
	    }
	
	
}
