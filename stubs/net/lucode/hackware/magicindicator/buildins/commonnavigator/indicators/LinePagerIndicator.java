// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) buildins.commonnavigator.indicators.LinePagerIndicator:
// a line under the current title that slides to the next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the width set by setLineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    private float left(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        }
        if (mode == MODE_EXACTLY) {
            return data.mLeft + (data.width() - lineWidth) / 2;
        }
        return data.mLeft;
    }

    private float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        }
        if (mode == MODE_EXACTLY) {
            return data.mLeft + (data.width() + lineWidth) / 2;
        }
        return data.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int last = positionDataList.size() - 1;
        // Positions past the list are clamped to the last title here, whereas MagicIndicator
        // builds an imagined title beyond either end, so its line can slide past the edge.
        PositionData current = positionDataList.get(Math.min(position, last));
        PositionData next = positionDataList.get(Math.min(position + 1, last));
        if (colors != null && !colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) evaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        lineRect.set(l, getHeight() - lineHeight, r, getHeight());
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corners are rounded by half the line height here; in MagicIndicator the round radius
        // defaults to 0, which gives square corners unless set.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
