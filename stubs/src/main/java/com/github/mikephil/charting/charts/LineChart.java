// Stand-in for MPAndroidChart's LineChart (v2 API, not served): a plain view that keeps its LineData and
// draws it simply on a Canvas (grid, axes, x labels, the curves with their points and values, legend),
// scrolled by drag and zoomed by setScaleMinima; gestures are reported to the OnChartGestureListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final List<Runnable> jobs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LineData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;
    private OnChartGestureListener gestureListener;
    private Highlight[] highlighted;
    private float touchStartX;
    private float touchLastX;
    private ChartTouchListener.ChartGesture gesture = ChartTouchListener.ChartGesture.NONE;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    /** Draws the data again (the chart has no animation: it shows the end state at once). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** At least scaleX times zoomed in horizontally (so about 1/scaleX of the x labels show). */
    public void setScaleMinima(float scaleX, float scaleY) {
        viewPortHandler.setMinimumScaleX(scaleX);
        invalidate();
    }

    /** Scrolls so that x index xIndex is the first visible one. */
    public void moveViewToX(float xIndex) {
        MoveViewJob job = new MoveViewJob(viewPortHandler, xIndex, 0f, getTransformer(YAxis.AxisDependency.LEFT), this);
        if (viewPortHandler.getChartWidth() > 0 && viewPortHandler.getChartHeight() > 0) {
            handler.post(job);
        } else {
            addViewportJob(job);
        }
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The axis argument is ignored, and each call builds a new Transformer on the shared viewport,
     * whereas the library returns the chart's stored transformer for the left or right axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return new Transformer(viewPortHandler);
    }

    /** Runs once the chart has its size. */
    public void addViewportJob(Runnable job) {
        jobs.add(job);
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * This flag is only stored in this stub and no pinch or double-tap zoom is handled, whereas
     * the library zooms with those gestures when scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
        for (Runnable job : new ArrayList<>(jobs)) {
            handler.post(job);
        }
        jobs.clear();
    }

    // ---------------------------------------------------------------- touch: drag scrolls, tap selects

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchLastX = event.getX();
                gesture = ChartTouchListener.ChartGesture.NONE;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, gesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchLastX;
                if (dragEnabled && (gesture == ChartTouchListener.ChartGesture.DRAG || Math.abs(event.getX() - touchStartX) > Utils.convertDpToPixel(8f))) {
                    gesture = ChartTouchListener.ChartGesture.DRAG;
                    int xCount = data.getXVals().size();
                    float perIndex = contentWidth() / Math.max(1f, xCount / viewPortHandler.getScaleX());
                    viewPortHandler.moveTo(viewPortHandler.getFirstX() - dx / perIndex, xCount);
                    touchLastX = event.getX();
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dx, 0f);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == ChartTouchListener.ChartGesture.NONE) {
                    gesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    // A tap always highlights the rounded x index under it, even where there is no
                    // entry, and a repeated tap keeps the highlight; the library highlights the
                    // nearest entry, and a second tap on it clears the highlight.
                    highlighted = new Highlight[]{new Highlight(Math.round(xIndexAt(event.getX())))};
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                    invalidate();
                }
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, gesture);
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- drawing

    private float left() {
        return Utils.convertDpToPixel(36f);
    }

    private float contentWidth() {
        return getWidth() - left() - Utils.convertDpToPixel(16f);
    }

    private float xIndexAt(float px) {
        int xCount = data.getXVals().size();
        float visible = Math.max(1f, xCount / viewPortHandler.getScaleX());
        return viewPortHandler.getFirstX() + (px - left()) / contentWidth() * visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(Utils.convertDpToPixel(10f));
        if (data == null || data.getXVals().isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }
        float left = left();
        float top = Utils.convertDpToPixel(16f);
        float width = contentWidth();
        float bottom = getHeight() - Utils.convertDpToPixel(legend.isEnabled() ? 40f : 24f);
        float height = Math.max(1f, bottom - top);
        int xCount = data.getXVals().size();
        float visible = Math.max(1f, xCount / viewPortHandler.getScaleX());
        float firstX = viewPortHandler.getFirstX();
        float yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? data.getYMax() : Math.max(axisLeft.getAxisMaxValue(), data.getYMax());
        float yMin = Math.min(0f, data.getYMin());
        if (yMax <= yMin) yMax = yMin + 1f;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, left + width, bottom, paint);
        }
        // horizontal grid lines and left labels, 5 steps, with the decimals (up to 2) the step needs
        paint.setStrokeWidth(1f);
        int decimals = 0;
        for (double step = (yMax - yMin) / 5.0; decimals < 2 && Math.abs(step - Math.rint(step)) > 0.005; step *= 10) {
            decimals++;
        }
        DecimalFormat yFormat = new DecimalFormat(decimals == 0 ? "0" : "0." + "00".substring(0, decimals));
        for (int i = 0; i <= 5; i++) {
            float v = yMin + (yMax - yMin) * i / 5f;
            float y = bottom - (v - yMin) / (yMax - yMin) * height;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, left + width, y, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(yFormat.format(v), 2f, y, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, paint);
        if (axisRight.isDrawAxisLineEnabled()) canvas.drawLine(left + width, top, left + width, bottom, paint);
        canvas.drawLine(left, bottom, left + width, bottom, paint);

        // x labels, as in MPAndroidChart: every n-th, n the fewest indexes that hold the longest label
        // plus spaceBetweenLabels characters, so that the drawn labels do not overlap
        String longest = "";
        for (String x : data.getXVals()) {
            if (x != null && x.length() > longest.length()) longest = x;
        }
        float labelWidth = paint.measureText(longest) + paint.measureText("h") * xAxis.getSpaceBetweenLabels();
        int step = Math.max(1, (int) Math.ceil(labelWidth / (width / visible)));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount; i += step) {
            float x = left + (i - firstX) / visible * width;
            if (x < left - 1 || x > left + width + 1) continue;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            String label = data.getXVals().get(i);
            if (xAxis.getValueFormatter() != null) {
                label = xAxis.getValueFormatter().getXValue(label, i, viewPortHandler);
            }
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(String.valueOf(label), x, bottom + paint.getTextSize() + 4f, paint);
        }

        // curves
        List<LineDataSet> sets = data.getDataSets();
        canvas.save();
        canvas.clipRect(left - 1, 0, left + width + 1, bottom + 1);
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            Path line = new Path();
            Path fill = new Path();
            boolean first = true;
            float lastX = 0;
            for (Entry e : set.getYVals()) {
                float x = left + (e.getXIndex() - firstX) / visible * width;
                float y = bottom - (e.getVal() - yMin) / (yMax - yMin) * height;
                if (first) {
                    line.moveTo(x, y);
                    fill.moveTo(x, bottom);
                    fill.lineTo(x, y);
                    first = false;
                } else {
                    line.lineTo(x, y);
                    fill.lineTo(x, y);
                }
                lastX = x;
            }
            if (first) continue;
            if (set.isDrawFilledEnabled()) {
                fill.lineTo(lastX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize());
            for (Entry e : set.getYVals()) {
                float x = left + (e.getXIndex() - firstX) / visible * width;
                float y = bottom - (e.getVal() - yMin) / (yMax - yMin) * height;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2f, paint);
                }
            }
        }
        if (highlighted != null) {
            paint.setStrokeWidth(Utils.convertDpToPixel(1f));
            paint.setColor(Color.rgb(255, 187, 115));
            for (Highlight h : highlighted) {
                float x = left + (h.getXIndex() - firstX) / visible * width;
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        canvas.restore();

        // the values above the visible points, outside the clip so that a value at an edge shows whole
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            paint.setTextSize(set.getValueTextSize());
            for (Entry e : set.getYVals()) {
                float x = left + (e.getXIndex() - firstX) / visible * width;
                float y = bottom - (e.getVal() - yMin) / (yMax - yMin) * height;
                if (x < left - 1 || x > left + width + 1) continue;
                // Values are drawn for every visible entry, whereas the library leaves them out
                // when the entries exceed its maximum visible count, 100 by default.
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getVal(), e, s, viewPortHandler)
                            : String.valueOf(e.getVal());
                    paint.setColor(set.getColor());
                    canvas.drawText(text, x, y - set.getCircleRadius() - 4f, paint);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(Utils.convertDpToPixel(10f));

        // legend: a square of each curve's colour and its label
        if (legend.isEnabled()) {
            float x = left;
            float y = getHeight() - Utils.convertDpToPixel(6f);
            for (LineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - paint.getTextSize(), x + paint.getTextSize(), y, paint);
                x += paint.getTextSize() * 1.5f;
                paint.setColor(legend.getTextColor());
                String label = String.valueOf(set.getLabel());
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + paint.getTextSize();
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4f, getHeight() - 4f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
