/*
 * Draws several line series on a column grid. Each column sits a fixed pixel step apart, and
 * heights are scaled against the largest value of all series, never below 1. Each setter replaces
 * its data, then requests layout and a redraw. onMeasure widens the view to hold every column.
 * onDraw paints grid, axis, labels, lines and dots, then popups last so they stay on top. The
 * column count is the longest of the label list and all series, and a touch release picks the
 * selected column.
 */
package dhb.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

/**
 * 折线图：横轴是 setBottomTextList 给的各点标签，相邻两点相距 stepWidth 像素（点多时比屏幕宽，
 * 放在 HorizontalScrollView 里横向滚动）；可画多条折线，纵轴按所有数据的最大值缩放。
 * <p>
 * setDataList 给每条线的数值、每个点弹出框里的文字和颜色表，颜色表的键：
 * lineColor 折线, bgLineColor 背景格线, dotColor 圆点外圈, dotInnerColor 圆点内圈,
 * highLineColor 选中点的竖线, xLineColor 横轴, xLabelColor 横轴文字, lableColor 弹出框文字。
 * 背景格线、横轴和横轴文字用第一条线的颜色表。
 */
public class LineView extends View {

    /** 每个点都显示弹出框 */
    public static final int SHOW_POPUPS_ALL = 1;
    /** 每条线只在最大、最小值处显示弹出框 */
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    /** 只在手指点中的那一列显示弹出框 */
    public static final int SHOW_POPUPS_SELECTED = 3;

    private static final int DEFAULT_COLOR = Color.WHITE;

    private final int stepWidth;
    private final float density;

    private ArrayList<String> bottomTextList = new ArrayList<>();
    /**
     * The outer index is the series; series s reads its popup texts and colour map at the same
     * index in the two lists below.
     */
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
    private ArrayList<ArrayList<String>> popupTextLists = new ArrayList<>();
    private ArrayList<Map<String, Integer>> colorLists = new ArrayList<>();

    private boolean drawDotLine;
    private int showPopupType = SHOW_POPUPS_SELECTED;
    /**
     * -1 means no column is selected; setDataList resets it to this.
     */
    private int selectedIndex = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    private final int sidePadding;
    private final int topPadding;
    private final int bottomTextHeight;

    public LineView(Context context, int stepWidth) {
        super(context);
        // Clamped to at least 1 pixel, which also keeps the divisor in onTouchEvent above zero.
        this.stepWidth = Math.max(1, stepWidth);
        this.density = context.getResources().getDisplayMetrics().density;
        // Paddings are fixed in pixels at construction: at density 3 they are 90 on each side, 108
        // above the chart and 84 for the label band.
        sidePadding = (int) (30 * density);
        topPadding = (int) (36 * density);
        bottomTextHeight = (int) (28 * density);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Grid lines are at least 1 px wide; at density 1 half the density would be only 0.5.
        gridPaint.setStrokeWidth(Math.max(1f, density / 2));
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        popupPaint.setStyle(Paint.Style.FILL);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // Null becomes an empty list so counting and drawing need no checks; requestLayout follows
        // because the label count can change the measured width.
        this.bottomTextList = bottomTextList != null ? bottomTextList : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    /**
     * 竖向格线是否画成虚线。
     */
    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /**
     * 弹出框的显示方式：SHOW_POPUPS_ALL、SHOW_POPUPS_MAXMIN_ONLY 或 SHOW_POPUPS_SELECTED。
     */
    public void setShowPopup(int popupType) {
        this.showPopupType = popupType;
        invalidate();
    }

    /**
     * @param dataLists  每条线各点的数值
     * @param popupLists 每条线各点弹出框的文字
     * @param colorLists 每条线的颜色表（键见类说明），缺的颜色用白色
     */
    public void setDataList(ArrayList<ArrayList<Integer>> dataLists, ArrayList<ArrayList<String>> popupLists,
                            ArrayList<Map<String, Integer>> colorLists) {
        this.dataLists = dataLists != null ? dataLists : new ArrayList<ArrayList<Integer>>();
        this.popupTextLists = popupLists != null ? popupLists : new ArrayList<ArrayList<String>>();
        this.colorLists = colorLists != null ? colorLists : new ArrayList<Map<String, Integer>>();
        // The selection is cleared because its column may not exist in the new data.
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * The longest of the labels and each non-null series: 5 labels and series of 3 and 7 points
     * give 7 columns, where extra columns have no label and shorter series stop early.
     */
    private int pointCount() {
        int count = bottomTextList.size();
        for (ArrayList<Integer> list : dataLists) {
            if (list != null) {
                count = Math.max(count, list.size());
            }
        }
        return count;
    }

    /**
     * Falls back to white when the series has no map, the map is null or it lacks the key; grid,
     * axis and highlight colours are asked for series 0.
     */
    private int color(int series, String key) {
        if (series < colorLists.size()) {
            Map<String, Integer> colors = colorLists.get(series);
            if (colors != null) {
                Integer value = colors.get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return DEFAULT_COLOR;
    }

    /**
     * Column i sits at the side padding plus i steps: with 90 px padding and a 120 px step, column
     * 2 is at 330.
     */
    private float xOf(int index) {
        return sidePadding + index * (float) stepWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width covers both paddings plus the gaps between columns: 7 columns, step 120 and
        // padding 90 give 180 + 720 = 900. Under an exact or at-most spec the larger of that and
        // the offered size wins, so the view can be wider than its parent.
        int contentWidth = sidePadding * 2 + Math.max(0, pointCount() - 1) * stepWidth;
        int width = contentWidth;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.max(contentWidth, MeasureSpec.getSize(widthMeasureSpec));
        }
        int defaultHeight = (int) (200 * density);
        // Takes the parent's height unless the spec is unspecified, then 200 dp.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultHeight : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pointCount();
        // With no columns there is nothing to draw, and xOf(count - 1) below would fall left of
        // the padding.
        if (count == 0) {
            return;
        }
        float bottomY = getHeight() - bottomTextHeight;
        // The plot runs from topPadding down to the label band, held at 1 or more so a very short
        // view does not flip the scale.
        float chartHeight = Math.max(1f, bottomY - topPadding);
        // Starting at 1 keeps the divisor in yOf positive when every value is zero or null; with
        // values up to 40, a value of 10 lands a quarter of the way up.
        int maxValue = 1;
        for (ArrayList<Integer> list : dataLists) {
            if (list == null) {
                continue;
            }
            for (Integer value : list) {
                if (value != null && value > maxValue) {
                    maxValue = value;
                }
            }
        }

        // 背景横线（4 等分）
        gridPaint.setPathEffect(null);
        gridPaint.setColor(color(0, "bgLineColor"));
        for (int i = 1; i <= 4; i++) {
            // i from 1 to 4 puts lines at a quarter, half, three quarters and full height; the
            // zero line is the axis drawn below.
            float y = bottomY - chartHeight * i / 4f;
            canvas.drawLine(xOf(0), y, xOf(count - 1), y, gridPaint);
        }
        // 各点的竖线
        if (drawDotLine) {
            // The dash effect applies only to the per-column lines and is cleared right after, so
            // the highlight line and the axis are solid.
            gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(xOf(i), topPadding, xOf(i), bottomY, gridPaint);
        }
        gridPaint.setPathEffect(null);
        // 选中列
        if (selectedIndex >= 0 && selectedIndex < count) {
            // Drawn after the column lines, so the highlight covers the grid line in its column.
            gridPaint.setColor(color(0, "highLineColor"));
            canvas.drawLine(xOf(selectedIndex), topPadding, xOf(selectedIndex), bottomY, gridPaint);
        }
        // 横轴和标签
        gridPaint.setColor(color(0, "xLineColor"));
        // The axis spans the whole view width, not just from the first to the last column.
        canvas.drawLine(0, bottomY, getWidth(), bottomY, gridPaint);
        textPaint.setColor(color(0, "xLabelColor"));
        for (int i = 0; i < bottomTextList.size(); i++) {
            String label = bottomTextList.get(i);
            if (label != null) {
                // Labels are centred under their columns, since textPaint is centre-aligned, and
                // sit 65% of the way down the label band; a null label leaves its column blank.
                canvas.drawText(label, xOf(i), bottomY + bottomTextHeight * 0.65f, textPaint);
            }
        }

        // 折线和圆点
        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Integer> list = dataLists.get(s);
            // An empty series is skipped but keeps its index s, so later series still read their
            // own colour maps.
            if (list == null || list.isEmpty()) {
                continue;
            }
            path.reset();
            // Points join in column order from column 0; yOf draws a null value as 0.
            for (int i = 0; i < list.size(); i++) {
                float y = yOf(list.get(i), maxValue, bottomY, chartHeight);
                if (i == 0) {
                    path.moveTo(xOf(i), y);
                } else {
                    path.lineTo(xOf(i), y);
                }
            }
            linePaint.setColor(color(s, "lineColor"));
            canvas.drawPath(path, linePaint);
            // Dots are drawn after the path so they cover its joints: a 4 dp outer circle with a 2
            // dp inner circle in the second colour on top.
            for (int i = 0; i < list.size(); i++) {
                float y = yOf(list.get(i), maxValue, bottomY, chartHeight);
                dotPaint.setColor(color(s, "dotColor"));
                canvas.drawCircle(xOf(i), y, 4 * density, dotPaint);
                dotPaint.setColor(color(s, "dotInnerColor"));
                canvas.drawCircle(xOf(i), y, 2 * density, dotPaint);
            }
        }

        // 弹出框
        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Integer> list = dataLists.get(s);
            if (list == null || list.isEmpty()) {
                continue;
            }
            // Both start at index 0 and move only on a strictly larger or smaller value, so ties
            // keep the first index; nulls count as 0.
            int maxIndex = 0;
            int minIndex = 0;
            for (int i = 1; i < list.size(); i++) {
                if (value(list.get(i)) > value(list.get(maxIndex))) {
                    maxIndex = i;
                }
                if (value(list.get(i)) < value(list.get(minIndex))) {
                    minIndex = i;
                }
            }
            // Any popup type other than ALL or MAXMIN_ONLY uses the selected column, so with
            // selectedIndex at -1 no popup shows.
            for (int i = 0; i < list.size(); i++) {
                boolean show;
                if (showPopupType == SHOW_POPUPS_ALL) {
                    show = true;
                } else if (showPopupType == SHOW_POPUPS_MAXMIN_ONLY) {
                    show = i == maxIndex || i == minIndex;
                } else {
                    show = i == selectedIndex;
                }
                if (show) {
                    // Popups are drawn in a pass after every line, so no later series paints over
                    // them.
                    drawPopup(canvas, s, i, xOf(i), yOf(list.get(i), maxValue, bottomY, chartHeight));
                }
            }
        }
    }

    private static int value(Integer value) {
        return value == null ? 0 : value;
    }

    private float yOf(Integer value, int maxValue, float bottomY, float chartHeight) {
        // Measures up from the axis: value 0 sits on bottomY and maxValue at topPadding.
        return bottomY - chartHeight * value(value) / (float) maxValue;
    }

    private void drawPopup(Canvas canvas, int series, int index, float x, float y) {
        String text = null;
        // A missing list, an index past its end, or empty text means this point gets no popup.
        if (series < popupTextLists.size() && popupTextLists.get(series) != null
                && index < popupTextLists.get(series).size()) {
            text = popupTextLists.get(series).get(index);
        }
        if (text == null || text.isEmpty()) {
            return;
        }
        float padding = 6 * density;
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float bottom = y - 8 * density;
        // The box is centred on the point and ends 8 dp above it, as wide as the text plus 6 dp on
        // each side; it is filled with the series line colour.
        rect.set(x - textWidth / 2 - padding, bottom - textHeight - padding, x + textWidth / 2 + padding, bottom);
        popupPaint.setColor(color(series, "lineColor"));
        canvas.drawRoundRect(rect, 4 * density, 4 * density, popupPaint);
        textPaint.setColor(color(series, "lableColor"));
        // The baseline is lifted by the descent and half the padding so the text sits inside the
        // box.
        canvas.drawText(text, x, bottom - padding / 2 - metrics.descent, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pointCount();
        if (count == 0) {
            return false;
        }
        // Returning true on DOWN keeps the gesture coming to this view so the UP arrives; only UP
        // changes the selection.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            // Picks the nearest column: with 90 px padding and a 120 px step, a tap at x 200 gives
            // 110 / 120, which rounds to 1, then it is clamped to existing columns.
            int index = Math.round((event.getX() - sidePadding) / stepWidth);
            index = Math.max(0, Math.min(count - 1, index));
            // Redraws only when the column actually changes.
            if (event.getAction() == MotionEvent.ACTION_UP && index != selectedIndex) {
                selectedIndex = index;
                invalidate();
            }
            return true;
        }
        // Other actions, such as moves, fall to View's default handling.
        return super.onTouchEvent(event);
    }
}
