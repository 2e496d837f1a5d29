// Stand-in for MPAndroidChart's LineChart (the library is not on Maven Central): keeps its data, draws plain lines, selects by tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private float mMinX, mMaxX;
    private final float[] mMinY = new float[2], mMaxY = new float[2];

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getData() { return mData; }
    public void setData(LineData data) { mData = data; computeRanges(); invalidate(); }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { mListener = listener; }

    private boolean isEmpty() {
        if (mData == null) return true;
        for (ILineDataSet set : mData.getDataSets()) if (set.getEntryCount() > 0) return false;
        return true;
    }

    private void computeRanges() {
        mMinX = mMinY[0] = mMinY[1] = Float.MAX_VALUE;
        mMaxX = mMaxY[0] = mMaxY[1] = -Float.MAX_VALUE;
        if (mData == null) return;
        for (ILineDataSet set : mData.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mMinX = Math.min(mMinX, e.getX());
                mMaxX = Math.max(mMaxX, e.getX());
                mMinY[axis] = Math.min(mMinY[axis], e.getY());
                mMaxY[axis] = Math.max(mMaxY[axis], e.getY());
            }
        }
    }

    private float textSize() { return 12 * getResources().getDisplayMetrics().density; }

    private float px(float x) {
        float pad = textSize() * 4, w = getWidth() - 2 * pad;
        return pad + (mMaxX > mMinX ? (x - mMinX) / (mMaxX - mMinX) * w : w / 2);
    }

    private float py(float y, int axis) {
        float pad = textSize() * 2, h = getHeight() - 3 * pad;
        return pad + h - (mMaxY[axis] > mMinY[axis] ? (y - mMinY[axis]) / (mMaxY[axis] - mMinY[axis]) * h : h / 2);
    }

    /**
     * Draws only the lines, optional fills, a legend row and the min and max label of each axis,
     * while MPAndroidChart also draws grid lines, several labels per axis and entry circles;
     * isDrawCirclesEnabled is never read here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(textSize());
        if (isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText("No chart data available.", textSize(), getHeight() / 2f, mPaint);
            return;
        }
        float bottom = getHeight() - textSize() * 4;
        float legendX = textSize();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            int axis = set.getAxisDependency().ordinal();
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY(), axis));
                else path.lineTo(px(e.getX()), py(e.getY(), axis));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mPaint);
            if (mLegend.isEnabled() && set.getLabel() != null) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(legendX, getHeight() - textSize(), legendX + textSize() / 2, getHeight() - textSize() / 2, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), legendX + textSize(), getHeight() - textSize() / 2, mPaint);
                legendX += mPaint.measureText(set.getLabel()) + textSize() * 2;
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(mXAxis.label(mMinX), px(mMinX), bottom + textSize() * 1.5f, mPaint);
            canvas.drawText(mXAxis.label(mMaxX), px(mMaxX) - textSize() * 2, bottom + textSize() * 1.5f, mPaint);
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (int axis = 0; axis < 2; axis++) {
            if (!axes[axis].isEnabled() || mMinY[axis] > mMaxY[axis]) continue;
            mPaint.setColor(axes[axis].getTextColor());
            float x = axis == 0 ? 0 : getWidth() - textSize() * 4;
            canvas.drawText(axes[axis].label(mMaxY[axis]), x, py(mMaxY[axis], axis), mPaint);
            canvas.drawText(axes[axis].label(mMinY[axis]), x, py(mMinY[axis], axis), mPaint);
        }
        if (mDescription.isEnabled()) {
            mPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - mPaint.measureText(mDescription.getText()) - textSize(), bottom, mPaint);
        }
    }

    /** A tap selects the entry nearest on screen, or nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting is handled, so the pinch zoom and drag that MPAndroidChart
        // enables by default do nothing here.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        performClick();
        if (mListener == null) return true;
        Entry best = null;
        int bestSet = -1;
        double bestDistance = Double.MAX_VALUE;
        // Any tap selects the nearest entry, however far away, and nothing marks it on screen,
        // whereas MPAndroidChart caps the touch distance and draws highlight lines.
        if (!isEmpty()) for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                double d = Math.hypot(px(e.getX()) - event.getX(), py(e.getY(), set.getAxisDependency().ordinal()) - event.getY());
                if (d < bestDistance) { bestDistance = d; best = e; bestSet = s; }
            }
        }
        if (best != null) mListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        else mListener.onNothingSelected();
        return true;
    }
}
