/*
 * Draws one bitmap through a matrix, first fitted to the view, then moved by one-finger drags and
 * scaled by two-finger pinches between the fit scale and four times it. onTouchEvent records a
 * mode along with the pending delta, scale, step ratio and pinch midpoint, then calls invalidate.
 * onDraw dispatches on the mode to drawFit, drawZoomed or drawDragged, each of which rebuilds the
 * matrix and stores the new translation and image size for the next step. viewWidth and viewHeight
 * come from onLayout. A touch that ends with no movement and no second finger calls the callback
 * with code 0 and null.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rs.dhb.base.callback.CodedCallback;

/**
 * 可拖动、双指缩放的图片控件
 */
public class ZoomImageView extends View {

	/**
	 * Rebuilt from reset on every draw; only scale and translation are ever applied.
	 */
	private Matrix matrix = new Matrix();

	// 上一次移动的坐标
	private float lastX = -1;
	private float lastY = -1;

	/**
	 * Set in onLayout; fitting and edge clamping read these, so they are zero until the first
	 * layout.
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * Pinch midpoint, used as the fixed pivot while zooming.
	 */
	private float midX;
	private float midY;

	/**
	 * Displayed image size at the current scale, used for drag clamping and centering.
	 */
	private float imageWidth;
	private float imageHeight;

	// 移动距离
	private float deltaX;
	private float deltaY;

	// 上一次移动之后的最终坐标
	private float transX;
	private float transY;

	// 当前缩放倍数
	private float scale;

	// 缩放比例
	private float scaleRatio;

	/**
	 * Finger distance at the previous pinch step; each step's ratio is the new distance over this
	 * one.
	 */
	private double lastDistance;

	/**
	 * Fit scale set by drawFit; zoom is kept between it and four times it.
	 */
	private float minScale;

	// 是否抬起的点与前一个按下的点为同一个点,若是则认为是单击事件
	private boolean clickFlag;

	// 是否多点触控
	private boolean multiTouch;

	private Bitmap bitmap;

	private static final int MODE_FIT = 1;
	private static final int MODE_ZOOM_IN = 2;
	private static final int MODE_ZOOM_OUT = 3;
	private static final int MODE_DRAG = 4;
	// 当前模式
	private int mode = MODE_FIT;

	// 是否已经到了左右边界
	private boolean boundaryHit;

	private CodedCallback callback;

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 求多点触控时中点位置
	private void updateMidPoint(MotionEvent event) {
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		midX = (x1 + x2) / 2;
		midY = (y1 + y2) / 2;
	}

	private double getTouchDistance(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	// 按控件大小适配绘制
	private void drawFit(Canvas canvas) {
		if (bitmap != null) {
			// 将矩阵重置
			matrix.reset();
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Wide or tall is decided by which side overflows more: view 1000x800 and bitmap
			// 2000x1000 overflow by 1000 against 200, so fit is 0.5, the image becomes 1000x500
			// and yTrans is 150.
			if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {// 小于等于屏幕大小的图片
				float xTrans = (viewWidth - bitmap.getWidth()) / 2f;
				float yTrans = (viewHeight - bitmap.getHeight()) / 2f;
				matrix.postTranslate(xTrans, yTrans);
				transX = xTrans;
				transY = yTrans;
				minScale = 1f;
				scale = 1f;
				imageWidth = bitmapWidth;
				imageHeight = bitmapHeight;
			} else if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {// 宽的图片
				float fit = viewWidth / (bitmapWidth * 1.0f);
				matrix.postScale(fit, fit);
				float yTrans = (viewHeight - (bitmapHeight * fit)) / 2f;
				matrix.postTranslate(0, yTrans);
				transX = 0;
				transY = yTrans;
				minScale = fit;
				scale = fit;
				imageWidth = bitmapWidth * minScale;
				imageHeight = bitmapHeight * minScale;
			} else {// 高的图片
				// 图片需要缩放的比例
				float fit = viewHeight / (bitmapHeight * 1.0f);
				matrix.postScale(fit, fit);
				float xTrans = (viewWidth - (bitmapWidth * fit)) / 2f;
				matrix.postTranslate(xTrans, 0);
				transX = xTrans;
				transY = 0;
				minScale = fit;
				scale = fit;
				imageWidth = bitmapWidth * minScale;
				imageHeight = bitmapHeight * minScale;
			}
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	// 拖动
	private void drawDragged(Canvas canvas) {
		matrix.reset();
		// The pending delta is applied once and then zeroed, so a redraw without new movement
		// leaves the image still.
		float xTrans = deltaX + transX;
		float yTrans = deltaY + transY;
		matrix.postScale(scale, scale);
		matrix.postTranslate(xTrans, yTrans);
		transX = xTrans;
		transY = yTrans;
		deltaX = 0;
		deltaY = 0;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	// 缩放
	private void drawZoomed(Canvas canvas) {
		matrix.reset();
		matrix.postScale(scale, scale);
		// 缩放后的图片的宽高
		float newImageWidth = bitmap.getWidth() * scale;
		float newImageHeight = bitmap.getHeight() * scale;
		// xTrans/yTrans:缩放之后的坐标点
		// 如果图片宽度小于View的宽度，横向居中
		float xTrans;
		// Tests the size from before this zoom step, so the image is still centered on the step
		// that first makes it wider than the view.
		if (imageWidth < viewWidth) {
			// 居中
			xTrans = (viewWidth - newImageWidth) / 2f;
		} else {
			// 中点为不动的中心点
			xTrans = transX * scaleRatio + midX * (1 - scaleRatio);
			// 超出左边框时贴左
			if (xTrans > 0) {
				xTrans = 0;
			} else if (viewWidth - xTrans > newImageWidth) {// 到了右边框
				xTrans = viewWidth - newImageWidth;
			}
		}
		// 如果图片高度小于View的高度，纵向居中
		float yTrans;
		if (imageHeight < viewHeight) {
			yTrans = (viewHeight - newImageHeight) / 2f;
		} else {// 中点为不动的中心点
			// Keeps the point under the midpoint fixed: transY -100, midY 300 and ratio 1.5 give
			// -150 - 150 = -300, so image point 400 stays at screen 300.
			yTrans = transY * scaleRatio + midY * (1 - scaleRatio);
			// 超出上边框时贴上
			if (yTrans > 0) {
				yTrans = 0;
			} else if (viewHeight - yTrans > newImageHeight) {// 到了下边框
				yTrans = viewHeight - newImageHeight;
			}
		}
		matrix.postTranslate(xTrans, yTrans);
		transX = xTrans;
		transY = yTrans;
		imageWidth = newImageWidth;
		imageHeight = newImageHeight;
		scaleRatio = 1f;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (mode) {
		case MODE_FIT:
			drawFit(canvas);
			break;
		case MODE_ZOOM_IN:
		case MODE_ZOOM_OUT:
			if (bitmap != null) {
				drawZoomed(canvas);
			}
			// Zoom and drag draw here and return, skipping the fallback draw below.
			return;
		case MODE_DRAG:
			if (bitmap != null) {
				drawDragged(canvas);
			}
			return;
		default:
			break;
		}
		if (bitmap != null)
			canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return true;
		}
		// Keeps the gesture from the parent while zoomed past the fit scale and not against a side
		// edge; otherwise the parent may take it.
		if (minScale != scale && !boundaryHit) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 单点按下时重置多点标记
			if (event.getPointerCount() == 1) {
				multiTouch = false;
			}
			clickFlag = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pinching needs exactly two pointers; the starting distance is the baseline for the
			// first ratio.
			if (event.getPointerCount() == 2) {
				lastDistance = getTouchDistance(event);
				multiTouch = true;
			} else {
				multiTouch = false;
			}
			break;
		// 移动（取消事件按移动处理）
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			if (event.getPointerCount() == 1) {// 单点触摸拖拽
				float x = event.getX();
				float y = event.getY();
				// 第一次需要将含未定义的字段赋值上去
				if (lastX == -1 && lastY == -1) {
					lastX = x;
					lastY = y;
				}
				mode = MODE_DRAG;
				deltaX = x - lastX;
				deltaY = y - lastY;
				// 没有位移且不是多点触控时算点击事件
				clickFlag = clickFlag && (deltaY == 0 && deltaX == 0) && !multiTouch;

				// A move that would open a gap at an edge is dropped on that axis; only horizontal
				// hits set boundaryHit.
				if (transX + deltaX > 0) {// 左边框
					deltaX = 0;
					boundaryHit = true;
				} else if (viewWidth - (transX + deltaX) > imageWidth) {// 右边框
					deltaX = 0;
					boundaryHit = true;
				} else {
					boundaryHit = false;
				}

				if (transY + deltaY > 0) {// 上边框
					deltaY = 0;
				} else if (viewHeight - (transY + deltaY) > imageHeight) {// 下边框
					deltaY = 0;
				}
				invalidate();
				lastX = x;
				lastY = y;
			} else if (event.getPointerCount() == 2) { // 多点触摸缩放
				clickFlag = false;

				updateMidPoint(event);
				double distance = getTouchDistance(event);
				// 分开为放大
				if (distance > lastDistance) {
					mode = MODE_ZOOM_IN;
				} else {
					mode = MODE_ZOOM_OUT;
				}
				// 如果是放大，当前倍数已达到最大倍数时不能放大
				if ((mode == MODE_ZOOM_IN) && (scale >= minScale * 4))
					break;
				// 如果是缩小，当前倍数不大于最小倍数时不能缩小
				else if (mode == MODE_ZOOM_OUT && scale <= minScale)
					break;

				// Example: a distance of 300 after 200 gives 1.5, so scale 0.5 becomes 0.75; with
				// minScale 0.5, scale is capped at 2.0.
				scaleRatio = (float) (distance / lastDistance);
				scale *= scaleRatio;
				if (scale > minScale * 4) {
					scale = minScale * 4;
				} else if (scale < minScale) {
					scale = minScale;
				}
				invalidate();
				lastDistance = distance;
			}
			break;
		case MotionEvent.ACTION_UP:
			lastX = -1;
			lastY = -1;
			if (clickFlag) {// 点击时做的事情
				if (callback != null) {
					callback.callBack(0, null);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the drag origin is cleared so the remaining finger
			// does not make the image jump.
			if (event.getPointerCount() == 2) {
				lastX = -1;
				lastY = -1;
			}
		default:
			break;
		}
		return true;
	}

	public void setCallBack(CodedCallback callBack) {
		this.callback = callBack;
	}

	/**
	 * Triggers a redraw, which draws the bitmap in whichever mode is current.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}
}
