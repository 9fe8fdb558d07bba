/*
 * Draws a full dark-gray ring as the track and a green arc over it whose sweep is value divided by
 * maxValue, times 360 degrees. Both paints share a stroke width of 8 dp. Either setter triggers a
 * redraw. The arc starts at the top of the view.
 */
package videoeditor.videopephoto.pd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose filled arc shows the value as a share of the maximum.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxValue = 100f;
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp stroke is converted to pixels: on a density-2 screen it is 16 px.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.GREEN);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /**
     * The arc's sweep in degrees, clamped to a full circle.
     */
    float getSweepAngle() {
        // A value of 25 with a maximum of 100 gives 90 degrees. A value of 150 clamps to 360, and
        // a negative value clamps to 0.
        return Math.max(0f, Math.min(360f, 360f * value / maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring's stroke inside the view's bounds instead of
        // clipping it at the edges.
        float inset = trackPaint.getStrokeWidth() / 2;
        RectF ring = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, trackPaint);
        // A start of -90 degrees is the top of the oval, and positive sweeps go clockwise.
        canvas.drawArc(ring, -90f, getSweepAngle(), false, progressPaint);
    }
}
