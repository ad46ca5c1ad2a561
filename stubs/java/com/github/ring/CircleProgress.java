// Stand-in for com.github.ring.CircleProgress (library not served here): a ring filled clockwise from the top by progress out of MAX (200f).
package com.github.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    public static final float MAX = 200f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile float progress;
    private int ringProgressColor = Color.parseColor("#00D08C");

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{ringPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
        }
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0x55888888);
    }

    public float getProgress() {
        return progress;
    }

    /** Clamped to 0..MAX. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        postInvalidate();
    }

    public int getRingProgressColor() {
        return ringProgressColor;
    }

    public void setRingProgressColor(int color) {
        ringProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half, top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        progressPaint.setColor(ringProgressColor);
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, progressPaint);
    }
}
