/*
 * Lays a content view and a holder panel side by side and lets the user drag the row sideways to
 * reveal the panel, keeping the scroll offset between 0 and slideWidth pixels. Finger moves scroll
 * the view directly in onTouchEvent, while settleSlide and smoothClose animate through the
 * Scroller, which computeScroll advances each frame. handleTouch forwards an event before it
 * stores the slideEnabled flag, so a new flag value applies from the next event on.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;

public class SlideView extends LinearLayout {
	private static final String TAG = "SlideView";
	/**
	 * A move counts as horizontal when |deltaX| is at least RATIO times |deltaY|. With deltaX 10
	 * and deltaY 2 the row slides (10 >= 8); with deltaY 3 it does not (10 < 12).
	 */
	private final static int RATIO = 4;
	private int slideWidth = 120;// 变动因子
	private Scroller scroller;
	private float lastX = 0;
	private float lastY = 0;
	private ResultCallback deleteCallback;
	private boolean slideEnabled;
	LinearLayout contentLayout;

	private SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null, null, null);
	}
	
	public SlideView(Context context, Resources resources, View contentView) {
		super(context);
		init(context, resources, contentView);
	}

	private SlideView(Context context){
		super(context);
		init(null, null, null);
	}

	private void init(Context context, Resources resources, View contentView) {
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(context);

		LayoutInflater.from(context).inflate(resources.getLayout(R.layout.slide_view_merge), this);

		RelativeLayout holder = findViewById(R.id.holder);
		holder.setBackgroundColor(Color.parseColor("#fe4600"));
		holder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteCallback != null) {
					deleteCallback.callBack(0,contentView);
				}
			}
		});
		contentLayout = findViewById(R.id.view_content);
		// Turns the 120 dp default into pixels once, e.g. 240 px at density 2, so every later
		// comparison and clamp works in pixels.
		slideWidth = Math.round(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, slideWidth, getResources().getDisplayMetrics()));
		if (contentView != null) {
			contentLayout.addView(contentView);
			LayoutParams params = (LayoutParams) contentView.getLayoutParams();
			// Giving the content the full screen width makes the row wider than the screen, so the
			// holder only comes into view as scrollX grows.
			params.width = AppUtils.screenWidth;
			contentView.setLayoutParams(params);
		}
	}

	/**
	 * The y argument is ignored, and the duration is 3 ms per pixel, so going from 40 to 240 px
	 * takes 600 ms. invalidate starts the computeScroll loop.
	 */
	private void animateScrollTo(int x, int y) {
		int scrollX = getScrollX();
		int delta = x - scrollX;
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	/**
	 * Snaps a partly dragged row. Offsets below 20 px close, offsets within 20 px of slideWidth
	 * open, and the slide flag decides the cases in between. With slideWidth 240, scrollX 100
	 * closes when slide is false, and 230 always opens.
	 */
	public void settleSlide(boolean slide) {
		int scrollX = getScrollX();
		if (scrollX == 0) {
			return;
		}
		if (scrollX < 20 && scrollX > 0) {
			animateScrollTo(0, 0);
		} else {
			if (scrollX < slideWidth - 20) {
				if (slide) {
					animateScrollTo(slideWidth, 0);
				} else {
					animateScrollTo(0, 0);
				}
			} else {
				animateScrollTo(slideWidth, 0);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void smoothClose() {
		if (getScrollX() == 0) {
			return;
		}
		animateScrollTo(0, 0);
	}

	public void handleTouch(MotionEvent event, boolean slideEnabled) {
		onTouchEvent(event);
		this.slideEnabled = slideEnabled;
	}

	/**
	 * Jumps straight to closed without animation, unlike smoothClose.
	 */
	public void reset() {
		if (getScrollX() == 0) {
			return;
		}
		scrollTo(0, 0);
	}

	/**
	 * ACTION_UP is not handled here, so the row stays where it was dragged until settleSlide,
	 * smoothClose or reset is called.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			float currentX = event.getX();
			new StringBuilder().append("").append(lastX);
			float currentY = event.getY();
			float deltaX = currentX - lastX;
			float deltaY = currentY - lastY;
			lastX = currentX;
			lastY = currentY;
			// only mostly horizontal moves slide, and only when open or sliding is enabled
			boolean horizontal = !(Math.abs(deltaX) < Math.abs(deltaY) * RATIO);
			if (horizontal && (getScrollX() != 0 || slideEnabled) && deltaX != 0) {
				// Dragging left gives a negative deltaX and opens the row: scrollX 50 with deltaX
				// -30 becomes 80, and the result is then clamped to 0..slideWidth.
				float newScrollX = getScrollX() - deltaX;
				if (newScrollX < 0) {
					newScrollX = 0;
				} else {
					if (newScrollX > slideWidth) {
						newScrollX = slideWidth;
					}
				}
				scrollTo((int) newScrollX, 0);
			}

		}
		return super.onTouchEvent(event);
	}

	public void setContentView(View view) {
		if(contentLayout!=null)
			contentLayout.addView(view);
	}

	public void setOnDeleteClickeListener(ResultCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}
}
